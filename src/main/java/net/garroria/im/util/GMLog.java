/*
 * Forwards tagged messages at four levels straight to android.util.Log. String.valueOf turns a
 * null message into the text null.
 */
package net.garroria.im.util;

import android.util.Log;

/**
 * The IM client's log: tagged lines to the Android log.
 */
public class GMLog {
    /** set by GMClient.setDebugMode */
    public static boolean debugMode = false;

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
