/*
 * Loading dialog callback for DeviceSettingActivity that sets currentRequest to -1 both when the
 * dialog is cancelled and when it times out.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;

import com.quavivio.app.framework.widget.LoadingDialog;

class ResetStateDialogCallback implements LoadingDialog.DialogCallback {
    final DeviceSettingActivity activity;

    ResetStateDialogCallback(DeviceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface arg0) {
        activity.currentRequest = -1;
    }

    @Override
    public void onTimeout(DialogInterface arg0) {
        activity.currentRequest = -1;
    }
}
