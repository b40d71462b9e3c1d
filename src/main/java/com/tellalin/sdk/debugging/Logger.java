/*
 * Static helpers that write to the Android log under one tag at info, debug and error level; the
 * error entries carry the throwable's stack trace.
 */
package com.tellalin.sdk.debugging;

import android.util.Log;

public final class Logger {

    private static final String TAG = "Tellalin";

    public static void i(String message) {
        Log.i(TAG, message);
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void printStackTrace(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }

    /**
     * The throwable's own message becomes the log text, and getMessage may return null.
     */
    public static void printStackTrace(Throwable throwable) {
        Log.e(TAG, throwable.getMessage(), throwable);
    }
}
