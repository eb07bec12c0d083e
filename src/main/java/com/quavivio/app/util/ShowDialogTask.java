/*
 * Runnable that shows one app-wide, non-cancelable alert, kept in ActivityLauncher.dialog. The
 * first run builds it with a button that restarts the app. Later runs reuse it and show it only if
 * it is hidden, so repeated runs never stack copies of that dialog.
 */
package com.quavivio.app.util;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.WindowManager;

import com.quavivio.app.car.R;

final class ShowDialogTask implements Runnable {
    
    final Context context;
    
    ShowDialogTask (Context context) {
        this.context = context;
    }
    
    @Override
    public void run () {
        if (ActivityLauncher.dialog != null) {
            if (!ActivityLauncher.dialog.isShowing()) {
                ActivityLauncher.dialog.show();
            }
        } else {
            String msg = context.getString(R.string.weixin_unbind_hint);
            String okText = context.getString(R.string.community_restart_ok);
            ActivityLauncher.dialog = new AlertDialog.Builder(context, R.style.AppThemeM_AlertDialog)
                    .setMessage(msg)
                    .setCancelable(false).setPositiveButton(okText, new DialogDismissListener(this)).create();
            if (ActivityLauncher.dialog != null) {
                // The window type is set before show() because the window is added when it is
                // first shown.
                ActivityLauncher.dialog.getWindow()
                        .setType(WindowManager.LayoutParams.TYPE_TOAST);
                ActivityLauncher.dialog.show();
            }
        }
    }
}
