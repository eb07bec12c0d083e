/*
 * Sets the offline map page's starting state: it selects the left title tab and reveals the
 * update-all button when the app flags an update.
 */
package com.quavivio.app.car.activity;

import android.view.View;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;

/**
 * 启动后初始化界面状态（Runnable）；
 */
class OfflineBMapInitRunnable implements Runnable {
    final OfflineBMapActivity activity;

    OfflineBMapInitRunnable(OfflineBMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.tabGroup.check(R.id.titlebar_rbtn_left);
        // The button is only made visible here and is never hidden.
        if (CarOnlineApp.sHasUpdate) {
            activity.updateAllButton.setVisibility(View.VISIBLE);
        }
    }
}
