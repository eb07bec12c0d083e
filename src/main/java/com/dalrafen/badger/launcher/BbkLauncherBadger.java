/*
 * Shows the notification, then asks the launcher to set this app's badge count by broadcasting an
 * intent carrying the count, the package name and the launcher class name. The broadcast is sent
 * only when a launcher class name is found. Any exception thrown while building or sending it is
 * printed and swallowed, so badge failures never reach the caller.
 */
package com.dalrafen.badger.launcher;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.dalrafen.badger.Badger;

import java.util.Arrays;
import java.util.List;

public class BbkLauncherBadger extends Badger {

    @Override
    public void updateBadge(Context context, Notification notification, int startNotificationId, int endNotificationId, int badgeNumber) {
        // The notification is shown before the broadcast and apart from it, so it still appears if
        // the class name lookup or the broadcast fails.
        showNotification(notification, startNotificationId, context);
        try {
            String className = getLauncherClassName(context);
            // With no launcher class name the broadcast is skipped and the badge stays as it was.
            if (null != className) {
                Intent intent = new Intent("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM");
                intent.putExtra("notificationNum", badgeNumber);
                intent.putExtra("packageName", context.getPackageName());
                intent.putExtra("className", className);
                context.sendBroadcast(intent);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public List<String> getSupportedPackages() {
        return Arrays.asList("com.bbk.launcher2");
    }
}
