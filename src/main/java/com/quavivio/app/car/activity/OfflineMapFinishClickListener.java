/*
 * Closes the offline map page when its close button is tapped; nothing else is done.
 */
package com.quavivio.app.car.activity;

import android.view.View;

/**
 * 离线地图页关闭按钮点击事件。
 */
class OfflineMapFinishClickListener implements View.OnClickListener {
    final OfflineAMapActivity activity;

    OfflineMapFinishClickListener(OfflineAMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
