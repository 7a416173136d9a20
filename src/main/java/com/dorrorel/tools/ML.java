package com.dorrorel.tools;

import android.util.Log;

/**
 * Debug log of the Uyghur widgets, on when "setprop log.tag.ML DEBUG" is set.
 */
public class ML {
    private static final String TAG = "ML";

    public static boolean isEnabled() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void d(String message) {
        if (isEnabled()) {
            Log.d(TAG, message);
        }
    }
}
