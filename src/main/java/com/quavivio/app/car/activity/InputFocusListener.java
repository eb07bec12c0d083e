/*
 * When a view on the topic detail screen gains focus, scrolls to the top for a logged-in user or
 * sends other users to login. Screens opened from an ad skip both, and losing focus does nothing.
 */
package com.quavivio.app.car.activity;

import android.view.View;

import com.quavivio.app.util.AppUtils;

class InputFocusListener implements View.OnFocusChangeListener {
    final CommunityTopicDetailActivity activity;

    InputFocusListener(CommunityTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (!activity.fromAd) {
                if (AppUtils.isLoggedIn()) {
                    activity.scrollToTop();
                } else {
                    AppUtils.goToLogin(activity);
                }
            }
        }
    }
}
