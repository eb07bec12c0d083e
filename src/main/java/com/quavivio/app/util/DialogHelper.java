package com.quavivio.app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Permission dialogs: why a permission is needed, and the way to the app's system settings.
 */
public class DialogHelper {

    /** explains a permission; confirm goes to listener, cancel closes the dialog */
    public static AlertDialog showPermissionDialog(Activity activity, String message, DialogInterface.OnClickListener listener) {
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
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
