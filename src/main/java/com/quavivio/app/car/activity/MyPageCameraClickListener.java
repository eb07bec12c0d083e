/*
 * Camera entry of the head-icon popup. Asks the activity to take a photo with request code 1001
 * through the owning listener.
 */
package com.quavivio.app.car.activity;

import android.view.View;

class MyPageCameraClickListener implements View.OnClickListener {
    final MyPageHeadIconClickListener owner;

    MyPageCameraClickListener(MyPageHeadIconClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.takePhoto(1001);
    }
}
