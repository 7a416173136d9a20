package com.dorrorel.manager.utils;

import android.util.Log;

/**
 * Logging by developer tag: each method writes the message to logcat under its own name.
 */
public class L {
    public static void xirin(Object msg) {
        Log.d("xirin", String.valueOf(msg));
    }

    public static void zbl(Object msg) {
        Log.d("zbl", String.valueOf(msg));
    }

    public static void print(Object msg) {
        Log.d("print", String.valueOf(msg));
    }

    public static void alimjan(Object msg) {
        Log.d("alimjan", String.valueOf(msg));
    }

    public static void elyas(Object msg) {
        Log.d("elyas", String.valueOf(msg));
    }

    public static void http(Object msg) {
        Log.d("http", String.valueOf(msg));
    }
}
