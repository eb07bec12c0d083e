/*
 * Loading-dialog callback for a fence request on the monitor fragment.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.quavivio.app.car.R;
import com.quavivio.app.framework.widget.LoadingDialog;

class MonitorDialogCallback implements LoadingDialog.DialogCallback{

    final MonitorParentFragment fragment;

    MonitorDialogCallback(MonitorParentFragment monitorParentFragment) {
        this.fragment = monitorParentFragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Both callbacks set fenceRequestId to -1. Only a dismiss also shows the request_fail
        // toast, so cancelling stays silent.
        fragment.fenceRequestId = -1;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        fragment.fenceRequestId = -1;
        Toast.makeText(fragment.getActivity(), R.string.request_fail, Toast.LENGTH_SHORT).show();
    }
}
