/*
 * Click listener for WeiZhangSearchActivity's back button; any click finishes the activity it
 * holds.
 */
package com.quavivio.app.car.activity;

import android.view.View;

class WeiZhangCloseListener implements View.OnClickListener {
    final WeiZhangSearchActivity activity;

    WeiZhangCloseListener(WeiZhangSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
