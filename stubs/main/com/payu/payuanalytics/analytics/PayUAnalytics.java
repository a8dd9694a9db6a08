package com.payu.payuanalytics.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the client of an outside analytics service, which this project cannot have. It
 * uploads nothing: each event given to log is kept, in order, in events, where it can be read back.
 */
public class PayUAnalytics {
    public final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public void log(String event) {
        events.add(event);
    }
}
