/*
 * Back button handler for the query screen. It removes the activity's pending timeoutRunnable from
 * the shared handler before finishing, so that delayed callback cannot fire after the user leaves.
 */
package com.quavivio.app.car.weizhang.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final WeiZhangMainActivity activity;

    BackClickListener(WeiZhangMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.handler != null) {
            // 删除已插入但未执行的消息
            activity.handler.removeCallbacks(activity.timeoutRunnable);
        }
        activity.finish();
    }
}
