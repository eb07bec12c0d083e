/*
 * Receives cancel and dismiss events from the loading dialog that WeiZhangMainActivity opens in
 * onCreate. Neither event changes activity state, so the timeout already posted on the handler
 * stays pending.
 */
package com.quavivio.app.car.weizhang.activity;

import android.content.DialogInterface;

import com.quavivio.app.framework.widget.LoadingDialog;

class LoadingDialogCallback implements LoadingDialog.DialogCallback {
    final WeiZhangMainActivity activity;

    LoadingDialogCallback(WeiZhangMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }
}
