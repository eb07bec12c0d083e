/*
 * Cancel handler for the dialog built in showMobileDialog: it dismisses that dialog and finishes
 * the update activity, so no download is started.
 */
package com.quavivio.app.car.update;

import android.app.Dialog;
import android.view.View;

class CancelClickListener implements View.OnClickListener {

    CancelClickListener(final GarroriaUpdateDialogActivity activity, final Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    final GarroriaUpdateDialogActivity activity;
    final Dialog dialog;

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.finish();
    }
}
