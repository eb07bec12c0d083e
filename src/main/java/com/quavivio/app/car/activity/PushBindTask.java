/*
 * Binds for push messages through AdverRegistry, using the push credentials, once a server time
 * and host are known.
 */
package com.quavivio.app.car.activity;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.service.AdverRegistry;
import com.quavivio.app.framework.util.StringUtils;

class PushBindTask implements Runnable {
    final BootActivity activity;

    PushBindTask(BootActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Both checks must pass: with sTime 0 or an empty sHost nothing is sent and isBindGpns
        // keeps its value.
        if (CarOnlineApp.sTime != 0L && !StringUtils.isEmpty(CarOnlineApp.sHost)) {
            new AdverRegistry(this.activity).login(CarOnlineApp.pushAccount, CarOnlineApp.pushPassword, "account", CarOnlineApp.sUniqueID, CarOnlineApp.pushUmeng, CarOnlineApp.sTime);
            // Set as soon as login returns.
            CarOnlineApp.isBindGpns = true;
        }
    }
}
