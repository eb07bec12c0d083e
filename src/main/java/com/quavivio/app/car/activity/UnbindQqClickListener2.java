/*
 * Confirm handler for unbinding QQ in AccountCustomerInfoActivity. It closes the dialog and sends
 * the unbind request with the stored open id, account and access token. It keeps the returned id
 * in pendingRequestId and shows a LoadingDialog whose callbacks go to QqUnbindDialogListener.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.framework.widget.LoadingDialog;

class UnbindQqClickListener2 implements DialogInterface.OnClickListener {

    final AccountCustomerInfoActivity activity;

    UnbindQqClickListener2(AccountCustomerInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The first argument is this listener's hashCode, not the activity's.
        activity.pendingRequestId = activity.accountService.unbindQq(hashCode(),
            activity.qqOpenId, CarOnlineApp.sAccount, CarOnlineApp.sToken.access_token);
        activity.loadingDialog = LoadingDialog.show(activity, "", "解除QQ号绑定中...", true, 30000,
            new QqUnbindDialogListener(this));
    }
}
