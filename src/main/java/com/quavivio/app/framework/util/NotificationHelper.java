/*
 * Turns a community push message in JSON into a single status-bar notification, and can remove it
 * again. showCommunityNotification parses the text into CommunityNotiBean. It stops if the bean is
 * null, its content is empty or AppUtils.shouldNotify declines; otherwise it posts a notice whose
 * tap opens either the comment list or the boot screen. Every notice uses the same ID, so a new
 * one replaces the previous one and cancelNotification clears it.
 */
package com.quavivio.app.framework.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.quavivio.app.car.activity.BootActivity;
import com.quavivio.app.car.activity.CommunityCommentListActivity;
import com.quavivio.app.car.bean.CommunityNotiBean;
import com.quavivio.app.framework.app.ActivityStateManager;
import com.quavivio.app.util.AppUtils;
import com.quavivio.app.util.NotificationChannels;
import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;

public class NotificationHelper {

    /**
     * Shared by notify, cancel and the PendingIntent request code, so changing it changes all
     * three together.
     */
    private static final int NOTIFICATION_ID = 1048577;

    public static void showCommunityNotification(Context context, String newMsg) {
        NotificationManager notifycationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        try {
            Gson gson = new Gson();
            // Gson returns null for an empty or null message, which the next check covers;
            // malformed JSON throws and is caught below.
            CommunityNotiBean userListBeans = gson.fromJson(newMsg, CommunityNotiBean.class);
            if (userListBeans != null) {
                String content = userListBeans.getContent();
                if (!StringUtils.isEmpty(content)) {
                    Intent intent = new Intent();
                    if (AppUtils.shouldNotify(context)) {
                        // If a tab activity is alive, the comment list opens directly. Otherwise
                        // the app starts from BootActivity with a flag marking the launch as
                        // coming from a notification.
                        if (ActivityStateManager.hasTabActivity()) {
                            intent.setClass(context, CommunityCommentListActivity.class);
                        } else {
                            intent.setClass(context, BootActivity.class);
                            intent.putExtra(IntentConstants.EXTRA_LAUNCH_FROM_NOTIFICATION, true);
                        }
                        // FLAG_UPDATE_CURRENT with the fixed request code reuses one PendingIntent
                        // and replaces its extras, so the latest target always wins.
                        PendingIntent contentIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        Notification.Builder notification = new Notification.Builder(context);
                        // From API 26 a notification without a channel is not shown, so the
                        // channel is created before it is used.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // the push service's channel (GPNSIntentService), which posts this notice
                            NotificationChannels.createChannel(notifycationManager, "quavivio.car.gpns", "报警通知");
                            notification.setChannelId("quavivio.car.gpns");
                        }
                        notification.setSmallIcon(context.getApplicationInfo().icon)
                                .setContentText(content)
                                .setTicker(content)
                                .setContentTitle(getAppName(context))
                                .setWhen(System.currentTimeMillis())
                                .setAutoCancel(true)
                                .setDefaults(Notification.DEFAULT_LIGHTS)
                                .setContentIntent(contentIntent);
                        notifycationManager.notify(NOTIFICATION_ID, notification.getNotification());
                    }
                }
            }
        } catch (Exception e) {
            // Failures are logged and reported to Bugly instead of being thrown, so callers never
            // see them.
            Log.e("ttt", "Exception", e);
            CrashReport.postCatchedException(e);
        }

    }

    public static void cancelNotification(Context context) {
        NotificationManager notifycationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notifycationManager.cancel(NOTIFICATION_ID);
    }

    private static String getAppName(Context context) {
        // Falls back to an empty title if the package lookup fails.
        String appName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            appName = pm.getApplicationLabel(packageInfo.applicationInfo).toString();
        } catch (Exception e) {
        }
        return appName;
    }
}
