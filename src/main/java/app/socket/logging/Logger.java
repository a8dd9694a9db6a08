package app.socket.logging;

import android.util.Log;

/**
 * Debug log of the UPI socket check, under one tag.
 */
public class Logger {
    private static final String TAG = "UpiSocket";

    public static void log(String message) {
        // Appending "" turns a null message into the text "null".
        Log.d(TAG, message + "");
    }
}
