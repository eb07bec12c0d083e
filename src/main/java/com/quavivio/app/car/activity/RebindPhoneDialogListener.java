/*
 * Treats closing the loading dialog of a rebind request as a failed rebind. Dismiss and cancel
 * both do the same thing: they set the activity's rebind request id to -1 and show the
 * rebind-failure toast.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.quavivio.app.car.R;

class RebindPhoneDialogListener implements com.quavivio.app.framework.widget.LoadingDialog.DialogListener {

    final CommunityRebindPhoneActivity activity;

    RebindPhoneDialogListener(CommunityRebindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.rebindRequestId = -1;
        Toast.makeText(activity, R.string.bindphone_toast_rebind_fail, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.rebindRequestId = -1;
        Toast.makeText(activity, R.string.bindphone_toast_rebind_fail, Toast.LENGTH_SHORT).show();
    }
}
