/*
 * Builds permission dialogs, opens this app's system settings page, and reports whether camera,
 * media, location, phone and notification access is granted. Camera and media are checked through
 * ContextCompat, location and phone go to PermissionUtil, and notifications are read from
 * NotificationManagerCompat.
 */
package com.quavivio.app.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;

/**
 * Permission dialogs: why a permission is needed, and the way to the app's system settings.
 */
public class DialogHelper {

    /** explains a permission; confirm goes to listener, cancel closes the dialog */
    public static AlertDialog showPermissionDialog(Activity activity, String message, DialogInterface.OnClickListener listener) {
        // show() displays the dialog at once and returns it, so the caller can dismiss it later.
        return new AlertDialog.Builder(activity)
                .setTitle("权限申请")
                .setMessage(message)
                .setNegativeButton("取消", (d, w) -> d.dismiss())
                .setPositiveButton("确定", listener)
                .show();
    }

    /** opens the system settings page of this app */
    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI names this app, so settings opens on its details page rather than on the
        // app list.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    /** the page where this app's permissions are switched: its system settings page */
    public static void openPermissionSettings(Activity activity) {
        openAppSettings(activity);
    }

    public static boolean hasLocationPermission(Context context) {
        return PermissionUtil.hasLocationPermission(context);
    }

    public static boolean hasCameraPermission(Context context) {
        return granted(context, Manifest.permission.CAMERA);
    }

    /** the photos and media: READ_MEDIA_IMAGES from Android 13, the storage before */
    public static boolean hasMediaPermission(Context context) {
        // Releases before 33 have no READ_MEDIA_IMAGES, so they check READ_EXTERNAL_STORAGE
        // instead.
        return granted(context, Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static boolean hasPhonePermission(Context context) {
        return PermissionUtil.hasPhoneStatePermission(context);
    }

    public static boolean hasNotificationPermission(Context context) {
        // This reflects the user's notification switch for the app, which on Android 13 and later
        // also covers the runtime permission, so no permission string is checked.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    private static boolean granted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
