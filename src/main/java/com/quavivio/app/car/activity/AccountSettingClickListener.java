package com.quavivio.app.car.activity;

import android.view.View;

class AccountSettingClickListener implements View.OnClickListener {
    final CommunityAccountSettingActivity activity;

    AccountSettingClickListener(CommunityAccountSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Every click passes the fixed code 4 to onPostResult.
        activity.onPostResult(4);
    }
}
