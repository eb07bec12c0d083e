/*
 * Sets pendingRequestI on GFenceActivity back to -1 whenever its loading dialog closes.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.quavivio.app.car.R;
import com.quavivio.app.framework.widget.LoadingDialog;

class GFenceDialogListenerI implements LoadingDialog.DialogCallback {
    final GFenceActivity activity;

    GFenceDialogListenerI(GFenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.pendingRequestI = -1;
        // Dismissal also shows the request_fail toast. A cancel resets the field without a toast.
        Toast.makeText(activity, R.string.request_fail, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.pendingRequestI = -1;
    }
}
