package com.quavivio.app.car.activity;

import android.view.View;

import com.quavivio.app.car.tabinfo.ConfirmDialog;

class DismissClickListener implements View.OnClickListener {
    final CarMainActivity activity;
    final ConfirmDialog dialog;

    DismissClickListener(CarMainActivity activity, ConfirmDialog confirmDialog) {
        this.activity = activity;
        this.dialog = confirmDialog;
    }

    @Override
    public void onClick(View v) {
        // Only dismisses; no result or action reaches the activity.
        this.dialog.dismiss();
    }
}
