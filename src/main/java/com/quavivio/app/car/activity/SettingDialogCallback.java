/*
 * Loading dialog callback for DeviceSettingActivity with empty cancel and timeout hooks, so
 * neither event resets currentRequest or any switch.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;

import com.quavivio.app.framework.widget.LoadingDialog;

class SettingDialogCallback implements LoadingDialog.DialogCallback {
    final DeviceSettingActivity activity;

    SettingDialogCallback(DeviceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface arg0) {
    }

    @Override
    public void onTimeout(DialogInterface arg0) {
    }
}
