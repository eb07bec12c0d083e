/*
 * Closes the given DeviceRechargedDialog when the view it is set on, the dialog's close icon, is
 * clicked.
 */
package com.quavivio.app.car.activity;

import android.view.View;

/**
 * 关闭按钮
 */
class DeviceDialogCloseListener implements View.OnClickListener {

    final DeviceRechargedDialog dialog;

    DeviceDialogCloseListener(DeviceRechargedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
