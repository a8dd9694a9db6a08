package com.payu.payuanalytics.analytics;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the device-analytics client of an outside analytics service, which this project
 * cannot have. It uploads nothing: each record given to log is appended as one line to the app's
 * private file named by the cache name (context.getFilesDir()/cacheName), where it can be read back.
 */
public class PayUDeviceAnalytics {
    private final Context context;
    private final String cacheName;

    public PayUDeviceAnalytics(Context context, String cacheName) {
        this.context = context;
        this.cacheName = cacheName;
    }

    public void log(String record) {
        try (FileOutputStream out = context.openFileOutput(cacheName, Context.MODE_APPEND)) {
            out.write((record + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
