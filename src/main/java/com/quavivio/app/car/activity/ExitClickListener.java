/*
 * Finishes CarMainActivity when any button of the dialog is clicked, since the which argument is
 * not checked.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
    final CarMainActivity activity;

    ExitClickListener(CarMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
