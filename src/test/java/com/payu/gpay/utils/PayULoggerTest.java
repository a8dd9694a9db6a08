/*
 * Checks under Robolectric that the logger obeys the PAYU tag's loggable level: with that level
 * set to WARN, a verbose call must leave no record and a warning call must leave exactly one.
 */
package com.payu.gpay.utils;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayULoggerTest {
    @Test
    public void logsOnlyLevelsTheTagAllows() {
        ShadowLog.setLoggable("PAYU", Log.WARN);
        PayULogger.logVerbose("hidden");
        PayULogger.logWarning("shown");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("PAYU");
        assertEquals(1, logs.size());
        assertEquals("shown", logs.get(0).msg);
        assertEquals(Log.WARN, logs.get(0).type);
    }
}
