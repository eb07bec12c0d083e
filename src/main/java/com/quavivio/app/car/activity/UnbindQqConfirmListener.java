/*
 * Confirm handler for unbinding QQ: it closes the prompt, starts the unbind request through the
 * activity's API service, and shows a loading dialog with a 30000 ms limit.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.framework.widget.LoadingDialog;

class UnbindQqConfirmListener implements DialogInterface.OnClickListener {
    final CommunityAccountSettingActivity activity;

    UnbindQqConfirmListener(CommunityAccountSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.unbindRequestId = activity.apiService.unbindQq(this.hashCode(),
                activity.qqOpenId, CarOnlineApp.sAccount, CarOnlineApp.sToken.access_token);
        // The progress listener receives this object rather than the activity, and reaches the
        // activity through its activity field to clear the request id on cancel or timeout.
        activity.loadingDialog = LoadingDialog.show(activity, "",
                activity.getString(R.string.unbing_qq_ongoing_text), true, 30000,
                new UnbindQqProgressListener(this));
    }
}
