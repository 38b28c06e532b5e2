package com.socks.library;

import android.util.Log;

/**
 * Stand-in for the KLog logging library (not served by any registry): hands on to android.util.Log.
 */
public class KLog {
    /**
     * Unlike the real KLog, which prefixes each line with the calling file, line and method, this
     * stub passes only the message.
     */
    private static final String TAG = "KLog";

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void v(String tag, String... messages) {
        Log.v(tag, String.join(" ", messages));
    }
}
