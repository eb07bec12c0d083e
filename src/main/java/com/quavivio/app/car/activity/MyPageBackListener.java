/*
 * Click handler that calls the activity's onBackPressed, the same method the system back key
 * calls.
 */
package com.quavivio.app.car.activity;

import android.view.View;

class MyPageBackListener implements View.OnClickListener {
    final CommunityMyPageActivity activity;

    MyPageBackListener(CommunityMyPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
