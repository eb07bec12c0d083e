/*
 * Ends the wait of the unbind-QQ loading dialog. Cancel and timeout both set the activity's
 * unbindQqRequestId to -1, and a timeout also shows toast_unbind_qq_failed.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.quavivio.app.car.R;
import com.quavivio.app.framework.widget.LoadingDialog;

class UnbindQqDialogListener implements LoadingDialog.DialogCallback {
    final UnbindQqClickListener parent;

    UnbindQqDialogListener(UnbindQqClickListener unbindQqClickListener) {
        this.parent = unbindQqClickListener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A cancel shows nothing to the user.
        this.parent.activity.unbindQqRequestId = -1;
    }

    @Override
    public void onTimeout(DialogInterface dialog) {
        this.parent.activity.unbindQqRequestId = -1;
        Toast.makeText(this.parent.activity, R.string.toast_unbind_qq_failed, Toast.LENGTH_SHORT).show();
    }
}
