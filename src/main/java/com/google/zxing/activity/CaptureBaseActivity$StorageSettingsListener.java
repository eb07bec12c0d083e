/*
 * Click handler for the dialog shown when storage permission is refused with a rationale: pressing
 * its button opens this app's settings screen through DialogHelper for the held activity.
 */
package com.google.zxing.activity;

import android.content.DialogInterface;

import com.quavivio.app.util.DialogHelper;

class CaptureBaseActivity$StorageSettingsListener implements DialogInterface.OnClickListener {
    final CaptureBaseActivity activity;

    CaptureBaseActivity$StorageSettingsListener(CaptureBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        DialogHelper.openAppSettings(activity);
    }
}
