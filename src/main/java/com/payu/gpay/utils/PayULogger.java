/*
 * Thin wrapper over android.util.Log with tag "PAYU". Each call first checks Log.isLoggable for
 * that tag, so messages appear only when that level is enabled.
 */
package com.payu.gpay.utils;

import android.util.Log;

public class PayULogger {
    private static final String TAG = "PAYU";

    public synchronized static void logVerbose(String content) {
        if (isLoggable(Log.VERBOSE)) {
            Log.v(TAG, content);
        }
    }


    public synchronized static void logWarning(String content) {
        if (isLoggable(Log.WARN))
            Log.w(TAG, content + "");
    }

    private static boolean isLoggable(int level) {
        return Log.isLoggable(TAG, level);
    }
}
