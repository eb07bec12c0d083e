/*
 * Thin wrappers over android.util.Log. The one-argument forms use the fixed tag and the
 * two-argument forms use the caller's tag. debug, d and log write at debug level, info at info
 * level, trace at verbose and error at error level.
 */
package com.quavivio.app.util;

import android.util.Log;

/**
 * Debug log through android.util.Log; the one-argument forms log under the tag "Logger".
 */
public class Logger {
    private static final String TAG = "Logger";

    public static void d(String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void trace(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
