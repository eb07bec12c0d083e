/*
 * Album entry of the background popup. Opens the activity's photo picker with false and request
 * code 1002, reached through the owning listener.
 */
package com.quavivio.app.car.activity;

import android.view.View;

class MyPageBackgroundAlbumListener implements View.OnClickListener {
    final MyPageBackgroundClickListener owner;
    MyPageBackgroundAlbumListener(MyPageBackgroundClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.launchPhotoPicker(false, 1002);
    }
}
