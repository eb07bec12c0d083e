/*
 * Shows the change-background choice when clicked. It opens a bottom popup pair over the
 * activity's content view with the change-background hint, a camera entry and an album entry. Each
 * entry's listener holds this object and reaches the activity through it.
 */
package com.quavivio.app.car.activity;

import android.view.View;

import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.TextSet;
import com.quavivio.app.framework.util.PopupHelper;

class MyPageBackgroundClickListener implements View.OnClickListener {
    final CommunityMyPageActivity activity;

    MyPageBackgroundClickListener(CommunityMyPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TextSet fromCamera = new TextSet(
                R.string.change_from_camera, false, new MyPageBackgroundCameraListener(this));
        TextSet fromAlbum = new TextSet(
                R.string.change_from_album, false, new MyPageBackgroundAlbumListener(this));
        PopupHelper.showBottomPopupPair(activity, activity.contentView,
                R.string.change_bg_hint, fromCamera, fromAlbum, true);
    }
}
