/*
 * Forwards every click on the attached view to the account settings activity, which then opens its
 * photo picker.
 */
package com.quavivio.app.car.activity;

import android.view.View;

class AccountRefreshClickListener implements View.OnClickListener {
    final CommunityAccountSettingActivity activity;

    AccountRefreshClickListener(CommunityAccountSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openPhotoPicker();
    }
}
