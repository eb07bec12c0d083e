/*
 * Camera entry of the background popup. Asks the activity to take a photo with request code 1000,
 * reached through the owning listener.
 */
package com.quavivio.app.car.activity;

import android.view.View;

class MyPageBackgroundCameraListener implements View.OnClickListener{
    final MyPageBackgroundClickListener owner;
    MyPageBackgroundCameraListener(MyPageBackgroundClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.takePhoto(1000);
    }
}
