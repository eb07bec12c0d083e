// Stand-in for the GPNS push SDK's log helper (com.garroria.gpns.utils.LogUtil; the push SDK is not
// served): writes to the Android log.
package com.garroria.gpns.utils;

import android.util.Log;

public class LogUtil {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
