/*
 * Dialog button listener that opens the app's system settings page from the account info screen.
 * It does this for any button, because which is not checked.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;

import com.quavivio.app.util.PermissionUtil;

class DialogConfirmListener2 implements DialogInterface.OnClickListener {
    final AccountInfoActivity activity;

    DialogConfirmListener2(AccountInfoActivity accountInfoActivity) {
        this.activity = accountInfoActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PermissionUtil.openAppSettings(activity);
    }
}
