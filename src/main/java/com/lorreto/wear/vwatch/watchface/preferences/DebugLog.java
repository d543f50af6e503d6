package com.lorreto.wear.vwatch.watchface.preferences;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log with the app's tag.
 */
public class DebugLog {

    private static final String TAG = "WatchFace";

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void logTagged(String tag, String message) {
        Log.i(tag, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }
}
