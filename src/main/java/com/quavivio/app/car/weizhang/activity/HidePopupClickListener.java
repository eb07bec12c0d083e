/*
 * Hides the activity's shared popup view with GONE, which also removes it from layout.
 * ShowPopupClickListener makes the same view visible again.
 */
package com.quavivio.app.car.weizhang.activity;

import android.view.View;

class HidePopupClickListener implements View.OnClickListener {
    final WeiZhangMainActivity activity;

    HidePopupClickListener(WeiZhangMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.popupView.setVisibility(View.GONE);
    }
}
