/*
 * Makes sure a notification channel exists before posting on Android 8 and later; on older
 * versions the notification is posted unchanged.
 */
package com.quavivio.app.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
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
        // The lookup skips the create call when a channel with this id already exists.
        if (manager.getNotificationChannel(id) == null) {
            manager.createNotificationChannel(new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    /** posts the notification on the channel, which is created first (Android 8+ drops one on no channel) */
    public static void post(Context context, NotificationManager manager, int notificationId, Notification notification,
                            String channelId, String channelName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel(manager, channelId, channelName);
            // recoverBuilder rebuilds a builder from the finished notification, so a channel id
            // can be added to a notification that was built without one.
            notification = Notification.Builder.recoverBuilder(context, notification).setChannelId(channelId).build();
        }
        // Posting with the same id replaces a notification already shown under it.
        manager.notify(notificationId, notification);
    }
}
