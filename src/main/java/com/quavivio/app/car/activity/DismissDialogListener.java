/*
 * Dialog button handler that only dismisses the dialog it was clicked in; the stored activity
 * reference is not read here.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final CommunityAccountSettingActivity activity;

    DismissDialogListener(CommunityAccountSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
