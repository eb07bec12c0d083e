/*
 * Loading-dialog callback for unbinding a QQ account. It clears the activity's pending request id
 * in both outcomes, and only on dismissal does it show a failure toast.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.quavivio.app.framework.widget.LoadingDialog;

class QqUnbindDialogListener implements LoadingDialog.DialogCallback {
    final UnbindQqClickListener2 controller;

    QqUnbindDialogListener(UnbindQqClickListener2 controller) {
        this.controller = controller;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Setting -1 on cancel stops a late response from matching the old request id.
        controller.activity.pendingRequestId = -1;
    }

    @Override
    public void onDismissed(DialogInterface dialog) {
        controller.activity.pendingRequestId = -1;
        // A dismissal here counts as the unbind failing, so the user is told.
        Toast.makeText(controller.activity, "解除QQ号绑定失败", Toast.LENGTH_SHORT).show();
    }
}
