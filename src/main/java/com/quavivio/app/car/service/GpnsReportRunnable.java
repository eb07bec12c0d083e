/*
 * Reports the device ID and the app's channel ID to the push registry, which is built on the
 * receiver's context. It does nothing until CarOnlineApp has a non-zero time and a non-empty host.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.framework.util.StringUtils;
import com.quavivio.app.util.CommonUtil;

class GpnsReportRunnable implements Runnable {
    final GPNSReceiver receiver;

    GpnsReportRunnable(GPNSReceiver gpnsreceiver) {
        super();
        this.receiver = gpnsreceiver;
    }

    @Override
    public void run() {
        if (CarOnlineApp.sTime != 0L && !StringUtils.isEmpty(CarOnlineApp.sHost)) {
            AdverRegistry advertiseRegistry = new AdverRegistry(this.receiver.context);
            advertiseRegistry.reportChannel(CommonUtil.getDeviceId(), CarOnlineApp.sChannelID);
        }
    }
}
