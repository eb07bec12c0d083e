/*
 * Logs into the push registry with the app's push account, password, unique ID and time, then
 * marks the app as bound. It only does so once CarOnlineApp has a non-zero time and a non-empty
 * host.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.framework.util.StringUtils;

class GpnsBindRunnable implements Runnable {
    final GPNSReceiver receiver;

    GpnsBindRunnable(GPNSReceiver gpnsreceiver) {
        super();
        this.receiver = gpnsreceiver;
    }

    @Override
    public void run() {
        if (CarOnlineApp.sTime != 0L && !StringUtils.isEmpty(CarOnlineApp.sHost)) {
            AdverRegistry advertiseRegistry = new AdverRegistry(this.receiver.context);
            advertiseRegistry.login(CarOnlineApp.pushAccount, CarOnlineApp.pushPassword,
                    "account", CarOnlineApp.sUniqueID, CarOnlineApp.pushUmeng,
                    CarOnlineApp.sTime);
            // If either condition fails, this flag is left unchanged.
            CarOnlineApp.isBindGpns = true;
        }
    }
}
