/*
 * Carries account, token, plate, a time given as a String, and a device name into api.callApi1014
 * when run. The Result is stamped 1014 and sent on through postResult with the msgWhat and msgArg
 * chosen by whoever built the task.
 */
package com.quavivio.app.car.appWidget;

import com.quavivio.app.framework.app.Result;

class GeofenceTask implements Runnable {
	final String account;
	final String token;
	final String plate;
	final String time;
	final String deviceName;
	final int msgWhat;
	final int msgArg;
	final AppWidgetCarOnlineAppService service;

	GeofenceTask(AppWidgetCarOnlineAppService service2, String account,
			String token, String plate, String time, String deviceName,
			int msgWhat, int msgArg) {
		this.account = account;
		this.token = token;
		this.plate = plate;
		this.time = time;
		this.deviceName = deviceName;
		this.msgWhat = msgWhat;
		this.msgArg = msgArg;
		this.service = service2;
	}

	@Override
	public void run() {
		Result result = service.api.callApi1014(account, token, plate, time,
				deviceName);
		result.apiCode = 1014;
		service.postResult(result, msgWhat, msgArg);
	}
}
