/*
 * Treats closing the loading dialog of a phone-binding request as a failed bind. Dismiss and
 * cancel both do the same thing: they set the activity's bind request id to -1 and show the
 * bind-failure toast.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.quavivio.app.car.R;

class BindPhoneDialogListener implements com.quavivio.app.framework.widget.LoadingDialog.DialogListener {

    final CommunityBindPhoneActivity activity;

    BindPhoneDialogListener(CommunityBindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.bindRequestId = -1;
        Toast.makeText(activity, R.string.bindphone_toast_bind_fail, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.bindRequestId = -1;
        Toast.makeText(activity, R.string.bindphone_toast_bind_fail, Toast.LENGTH_SHORT).show();
    }
}
