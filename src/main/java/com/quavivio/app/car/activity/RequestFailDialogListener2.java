/*
 * Shows a short request-failed toast each time the loading dialog reports a dismiss; its cancel
 * callback is left empty, so cancelling adds nothing of its own.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.quavivio.app.car.R;
import com.quavivio.app.framework.widget.LoadingDialog;

class RequestFailDialogListener2 implements LoadingDialog.DialogCallback {
    final CommandListActivity activity;
    RequestFailDialogListener2(CommandListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {}

    @Override
    public void onDismiss(DialogInterface dialog) {
        Toast.makeText(activity, R.string.request_fail, Toast.LENGTH_SHORT).show();
    }
}
