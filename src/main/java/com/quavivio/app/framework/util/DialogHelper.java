/*
 * Builds single-button alert dialogs in the app's dialog theme and shows them. createAlertDialog
 * goes through showDialog, which makes the dialog an overlay window so it can appear outside an
 * activity, and shows it only when overlay drawing is allowed. createCancelableDialog uses
 * display, which shows the dialog as an ordinary window. Both return the dialog even when it was
 * not shown.
 */
package com.quavivio.app.framework.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import com.quavivio.app.car.R;

public class DialogHelper {

    public static Dialog createAlertDialog(Context context, String title, String message, String btnText, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppThemeM_AlertDialog);
        builder.setTitle(title).setMessage(message).setPositiveButton(btnText, listener);

        final AlertDialog dialog = builder.create();
        showDialog(context, dialog);
        return dialog;
    }

    public static void showDialog(Context context, Dialog dialog) {
        if (dialog != null) {
            setOverlayWindowType(dialog);
            // Without the permission the window type has already been changed but show is skipped,
            // so the caller gets a created dialog that is not shown.
            if (hasOverlayPermission(context)) {
                dialog.show();
            }
        }
    }

    public static Dialog createCancelableDialog(Context context, boolean cancelable, String title, String message, String btnText, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppThemeM_AlertDialog);
        builder.setTitle(title).setMessage(message).setPositiveButton(btnText, listener).setCancelable(cancelable);

        final AlertDialog dialog = builder.create();
        display(context, dialog);
        return dialog;
    }

    public static void display(Context context, Dialog dialog) {
        if (dialog != null) {
            dialog.show();
        }
    }

    private static void setOverlayWindowType(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            // API 26 and later no longer accept TYPE_SYSTEM_ALERT from apps, so
            // TYPE_APPLICATION_OVERLAY is needed there.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                // Android 8.0 (API 26) and above
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
        }
    }

    private static boolean hasOverlayPermission(Context context) {
        // Below API 23 the overlay permission is granted at install time, so there is nothing to
        // check.
        if (Build.VERSION.SDK_INT >= 23) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

}
