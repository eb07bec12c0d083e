/*
 * Shows the change-head-icon choice when clicked. It opens a bottom popup pair over the content
 * view with the head-icon hint and camera and album entries. The entries use request codes 1001
 * and 1003, which differ from the 1000 and 1002 used by the background popup.
 */
package com.quavivio.app.car.activity;

import android.view.View;

import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.TextSet;
import com.quavivio.app.framework.util.PopupHelper;

class MyPageHeadIconClickListener implements View.OnClickListener {
    final CommunityMyPageActivity activity;

    MyPageHeadIconClickListener(CommunityMyPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TextSet fromCamera = new TextSet(R.string.change_from_camera, false,
                new MyPageCameraClickListener(this));
        TextSet fromAlbum = new TextSet(R.string.change_from_album, false,
                new MyPageAlbumClickListener(this));
        PopupHelper.showBottomPopupPair(activity, activity.contentView,
                R.string.change_headicon_hint, fromCamera, fromAlbum, true);
    }
}
