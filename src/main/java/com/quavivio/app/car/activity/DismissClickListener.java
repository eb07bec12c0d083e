/*
 * Closes the CustomDialog given at construction when the bound view is clicked, and does nothing
 * else.
 */
package com.quavivio.app.car.activity;

import android.view.View;

import com.quavivio.app.car.tabinfo.CustomDialog;

class DismissClickListener implements View.OnClickListener {
    final CarMainActivity activity;
    final CustomDialog dialog;

    DismissClickListener(CarMainActivity activity, CustomDialog confirmDialog) {
        this.activity = activity;
        this.dialog = confirmDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
