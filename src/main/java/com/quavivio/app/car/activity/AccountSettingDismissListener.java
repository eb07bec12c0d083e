/*
 * Closes the dialog whose button was clicked, for the account settings screen; the held activity
 * is not used by the click.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;

class AccountSettingDismissListener implements DialogInterface.OnClickListener {
    final CaronlineAccountSettingActivity activity;
    AccountSettingDismissListener(CaronlineAccountSettingActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
