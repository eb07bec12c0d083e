/*
 * Callback for the unbind loading dialog. Cancelling or timing out sets the activity's
 * unbindRequestId to -1, and only a timeout also shows a failure toast.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.quavivio.app.car.R;
import com.quavivio.app.framework.widget.LoadingDialog;

class UnbindQqProgressListener implements LoadingDialog.DialogCallback {
    final UnbindQqConfirmListener parent;

    UnbindQqProgressListener(UnbindQqConfirmListener parent) {
        this.parent = parent;
    }

    @Override
    public void onCancel(DialogInterface v) {
        // Cancel clears the id without any message to the user.
        parent.activity.unbindRequestId = -1;
    }

    @Override
    public void onTimeout(DialogInterface v) {
        parent.activity.unbindRequestId = -1;
        Toast.makeText(parent.activity, R.string.toast_unbind_qq_failed,
                Toast.LENGTH_SHORT).show();
    }
}
