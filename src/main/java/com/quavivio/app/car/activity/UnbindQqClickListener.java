/*
 * Confirms the QQ unbind: closes the confirm dialog, sends the unbind request and shows a loading
 * dialog with the unbing_qq_ongoing_text message.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.framework.widget.LoadingDialog;

class UnbindQqClickListener implements DialogInterface.OnClickListener {
    final CaronlineAccountSettingActivity activity;

    UnbindQqClickListener(CaronlineAccountSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The request is sent before the loading dialog appears. Its id is kept on the activity,
        // and UnbindQqDialogListener resets it to -1 on cancel or timeout.
        this.activity.unbindQqRequestId = this.activity.apiService.unbindQq(hashCode(), this.activity.qqOpenId, CarOnlineApp.sAccount, CarOnlineApp.sToken.access_token);
        this.activity.progressDialog = LoadingDialog.show(this.activity, "", this.activity.getString(R.string.unbing_qq_ongoing_text), true, 30000, new UnbindQqDialogListener(this));
    }
}
