/*
 * Stand-in for the push SDK's notifier com.garroria.gpns.noti.NotifyManager (SDK not served): shows
 * a pushed message ({"title","content","extras"}) as a notification whose tap broadcasts
 * com.garroria.car.gpns.intent.NOTIFICATION_OPENED (extras gnpsPushMsg, content) to the app, as the
 * SDK does.
 */
package com.garroria.gpns.noti;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import org.json.JSONObject;

public class NotifyManager {
    public static final int MSG_TYPE_REMOTE = 1;
    public static final int MSG_TYPE_LOCAL = 2;
    public static final String ACTION_NOTIFICATION_OPENED = "com.garroria.car.gpns.intent.NOTIFICATION_OPENED";
    static final String CHANNEL_ID = "gpns.push";
    private static int nextId = 0x6000;

    /** shows msg; answers the notification id, -1 when msg is no push message */
    public static int showNotify(Context context, String msg, int type, boolean isLocal) {
        String title;
        String content;
        try {
            JSONObject json = new JSONObject(msg);
            title = json.optString("title", "");
            content = json.optString("content", json.optString("alert", ""));
        } catch (Exception e) {
            return -1;
        }
        if (title.isEmpty()) {
            title = String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return -1;
        }
        int id;
        synchronized (NotifyManager.class) {
            id = nextId++;
        }
        Intent opened = new Intent(ACTION_NOTIFICATION_OPENED);
        opened.setPackage(context.getPackageName());
        opened.putExtra("gnpsPushMsg", msg);
        opened.putExtra("content", content);
        opened.putExtra("msgType", type);
        PendingIntent pi = PendingIntent.getBroadcast(context, id, opened,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "推送通知", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(content)
                .setTicker(content)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pi);
        nm.notify(id, builder.build());
        return id;
    }
}
