/*
 * Loading-dialog callback for the service page's web client. Both methods are empty, so cancelling
 * or dismissing the loading dialog triggers no further action.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;

import com.quavivio.app.framework.widget.LoadingDialog;

class ThirdServiceDialogListener implements LoadingDialog.DialogCallback {

    final ThirdServiceActivity.ServiceWebViewClient callback;

    ThirdServiceDialogListener(ThirdServiceActivity.ServiceWebViewClient callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    @Override
    public void onDismissed(DialogInterface dialog) {
    }
}
