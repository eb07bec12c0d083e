package com.quavivio.app.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

/**
 * Notification channels of the app (Android 8+).
 */
public class NotificationChannels {
    /** creates the channel once; nothing below Android 8 */
    public static void createChannel(NotificationManager manager, String id, String name) {
        if (manager == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        if (manager.getNotificationChannel(id) == null) {
            manager.createNotificationChannel(new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT));
        }
    }
}
