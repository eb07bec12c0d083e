/*
 * Registers the device with the push service using the app's stored push credentials.
 */
package com.quavivio.app.car.activity;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.service.AdverRegistry;
import com.quavivio.app.framework.util.StringUtils;

class PushRegisterRunnable implements Runnable {

	final LoginActivity activity;

	PushRegisterRunnable(LoginActivity loginActivity) {
		this.activity=loginActivity;
	}

	@Override
	public void run() {
		// Registration runs only when sTime is non-zero and a host is set. Otherwise isBindGpns
		// stays as it was.
		if (CarOnlineApp.sTime != 0 && !StringUtils.isEmpty(CarOnlineApp.sHost)) {
			new AdverRegistry(activity).login(CarOnlineApp.pushAccount,
					CarOnlineApp.pushPassword, "account", CarOnlineApp.sUniqueID,
					CarOnlineApp.pushUmeng, CarOnlineApp.sTime);
			CarOnlineApp.isBindGpns=true;
		}
	}

}
