/*
 * Closes OfflineBMapActivity when its close button is tapped; no result is set.
 */
package com.quavivio.app.car.activity;

import android.view.View;

/**
 * 离线地图页关闭按钮；
  */
class OfflineBMapFinishClickListener implements View.OnClickListener {
    final OfflineBMapActivity activity;

    OfflineBMapFinishClickListener(OfflineBMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
