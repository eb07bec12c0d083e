/*
 * Thin Android Log wrapper with one shared instance: each call writes one line at the level that
 * its int picks.
 */
package com.quavivio.app.car.log;

import android.util.Log;

/**
 * The app's diagnostic log: one line per call, level 0 debug, 1 warning, 2 error.
 */
public class AppLogger {
    private static AppLogger instance;

    /**
     * Synchronized, so concurrent first calls still end up sharing one instance.
     */
    public static synchronized AppLogger getInstance() {
        if (instance == null) {
            instance = new AppLogger();
        }
        return instance;
    }

    public void log(String tag, String message) {
        log(tag, message, 0);
    }

    public void log(String tag, String message, int level) {
        // Any level of 2 or more logs as an error; 0 and negative values log as debug.
        if (level >= 2) {
            Log.e(tag, message);
        } else if (level == 1) {
            Log.w(tag, message);
        } else {
            Log.d(tag, message);
        }
    }
}
