/*
 * Confirm-button handler that dismisses the dialog and then hands control to the DevTimeFragment's
 * submitSetting.
 */
package com.quavivio.app.newbusiness.ui.devTime;

import android.content.DialogInterface;

class RefreshConfirmListener implements DialogInterface.OnClickListener {
    final DevTimeFragment fragment;

    RefreshConfirmListener(DevTimeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.submitSetting();
    }
}
