/*
 * Loading-dialog callback for car list requests: a timeout shows the request_fail toast, and a
 * cancel does nothing.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.quavivio.app.car.R;
import com.quavivio.app.framework.widget.LoadingDialog;

class RequestFailDialogListener implements LoadingDialog.DialogCallback {
    final CarListFragment fragment;

    RequestFailDialogListener(CarListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    @Override
    public void onTimeout(DialogInterface dialog) {
        // No fragment request state is reset here, unlike in AccountSwitchDialogListener.
        Toast.makeText(this.fragment.getActivity(), this.fragment.getString(R.string.request_fail), Toast.LENGTH_SHORT).show();
    }
}
