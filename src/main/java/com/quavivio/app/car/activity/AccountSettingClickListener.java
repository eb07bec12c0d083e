/*
 * Click handler bound to one account settings activity; each click starts that activity's camera
 * capture, whichever view was clicked.
 */
package com.quavivio.app.car.activity;

import android.view.View;

class AccountSettingClickListener implements View.OnClickListener {
    final CommunityAccountSettingActivity activity;

    AccountSettingClickListener(CommunityAccountSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Every click opens the camera with request code 4.
        activity.launchCameraCapture(4);
    }
}
