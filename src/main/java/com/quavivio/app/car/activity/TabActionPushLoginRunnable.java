/*
 * Logs in to the push service with cached credentials, and keeps the request id on the tab
 * activity.
 */
package com.quavivio.app.car.activity;

import com.quavivio.app.car.CarOnlineApp;

class TabActionPushLoginRunnable implements Runnable {

    final TabActionActivity activity;

    TabActionPushLoginRunnable(TabActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Skipped when finishing, when not logged in from cache, for the 体验用户 account, or when
        // credentials or manager are null.
        if (!activity.isFinishing() && CarOnlineApp.loginByCache && !"体验用户".equals(CarOnlineApp.sAccount)
                && CarOnlineApp.pushAccount != null && CarOnlineApp.pushPassword != null && activity.communityManager != null) {
            activity.pushLoginRequestId = activity.communityManager.login(hashCode(), CarOnlineApp.pushAccount,
                    CarOnlineApp.pushPassword, "account", CarOnlineApp.pushUmeng);

        }
    }
}
