/*
 * Confirm handler for the dialog from showMobileDialog: it starts the download of the activity's
 * updateInfo, passing false where onUpdateClick passes true. It then dismisses the dialog and
 * finishes the activity.
 */
package com.quavivio.app.car.update;

import android.app.Dialog;
import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

    ConfirmClickListener(final GarroriaUpdateDialogActivity activity, final Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    final GarroriaUpdateDialogActivity activity;
    final Dialog dialog;

    @Override
    public void onClick(View view) {
        UpdateManager.startDownload(activity, activity.updateInfo, false);
        dialog.dismiss();
        activity.finish();
    }
}
