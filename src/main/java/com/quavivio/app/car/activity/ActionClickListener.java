/*
 * Click handler for the empty layout: tapping it asks MyActivityActivity to request its activity
 * list again.
 */
package com.quavivio.app.car.activity;

import android.view.View;

/**
 * 空布局重新加载点击事件。
 */
class ActionClickListener implements View.OnClickListener {
    final MyActivityActivity activity;

    ActionClickListener(MyActivityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.requestActivities();
    }
}
