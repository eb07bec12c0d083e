/*
 * Loading dialog callback for the monitor fragment: on cancel or timeout it sets both the device
 * list and the device state request ids to -1.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.framework.widget.LoadingDialog.DialogCallback;

/**
 * 加载指示框回调，超时/取消后重置请求状态；
  */
class RequestDialogListener implements DialogCallback {
    final MonitorParentFragment fragment;

    RequestDialogListener(MonitorParentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.devicesRequestId = -1;
        fragment.deviceStateRequestId = -1;
    }

    @Override
    public void onTimeout(DialogInterface dialog) {
        fragment.devicesRequestId = -1;
        fragment.deviceStateRequestId = -1;
        // Only a timeout tells the user anything, by showing a short request-failed toast.
        Toast.makeText(fragment.getActivity(), CarOnlineApp.mApp.getString(R.string.request_fail), Toast.LENGTH_SHORT).show();
    }

}
