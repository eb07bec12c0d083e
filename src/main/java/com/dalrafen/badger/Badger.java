package com.dalrafen.badger;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * A launcher's way of showing the unread count on the app icon; each launcher badger says which
 * launcher packages it serves.
 */
public abstract class Badger {

    public abstract void updateBadge(Context context, Notification notification, int startNotificationId,
                                     int endNotificationId, int badgeNumber);

    public abstract List<String> getSupportedPackages();

    /** posts the notification that carries the count */
    protected void showNotification(Notification notification, int notificationId, Context context) {
        if (notification == null) {
            return;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.notify(notificationId, notification);
        }
    }

    /** the app's launcher activity, or null */
    public String getLauncherClassName(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(context.getPackageName());
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
        if (list == null || list.isEmpty()) {
            return null;
        }
        return new ComponentName(list.get(0).activityInfo.packageName, list.get(0).activityInfo.name).getClassName();
    }
}
