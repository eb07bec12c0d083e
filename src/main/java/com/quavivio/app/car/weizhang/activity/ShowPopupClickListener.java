/*
 * Shows the activity's shared popup view. A touch on the popup, or the close button's
 * HidePopupClickListener, hides it again.
 */
package com.quavivio.app.car.weizhang.activity;

import android.view.View;

class ShowPopupClickListener implements View.OnClickListener {
    final WeiZhangMainActivity activity;

    ShowPopupClickListener(WeiZhangMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.popupView.setVisibility(View.VISIBLE);
    }
}
