/*
 * Confirm-button handler for a permission dialog that sends the user to this app's system settings
 * page through PermissionUtil, using the activity held by the PermissionDialogHelper.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;

import com.quavivio.app.util.PermissionUtil;

class DialogConfirmListener implements android.content.DialogInterface.OnClickListener {
    final PermissionDialogHelper dialogHolder;

    DialogConfirmListener(PermissionDialogHelper holder) {
        this.dialogHolder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PermissionUtil.openAppSettings(dialogHolder.activity);
    }
}
