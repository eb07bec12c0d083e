/*
 * Album entry of the head-icon popup. Opens the activity's photo picker with false and request
 * code 1003, reached through the owning listener.
 */
package com.quavivio.app.car.activity;

import android.view.View;

class MyPageAlbumClickListener implements View.OnClickListener {
    final MyPageHeadIconClickListener owner;

    MyPageAlbumClickListener(MyPageHeadIconClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.launchPhotoPicker(false, 1003);
    }
}
