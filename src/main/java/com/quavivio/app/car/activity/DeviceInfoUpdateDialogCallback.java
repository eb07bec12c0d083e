/*
 * Loading dialog callback for DeviceInfoUpdateActivity. Its cancel and timeout hooks both do
 * nothing, so closing or timing out the dialog leaves activity state unchanged.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;

import com.quavivio.app.framework.widget.LoadingDialog;

class DeviceInfoUpdateDialogCallback implements LoadingDialog.DialogCallback {
    final DeviceInfoUpdateActivity activity;

    DeviceInfoUpdateDialogCallback(DeviceInfoUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
    }

    @Override
    public void onTimeout(DialogInterface dialogInterface) {
    }
}
