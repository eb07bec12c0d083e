/*
 * When run, calls api.login with the stored token, imei, mobile, name and time plus
 * CarOnlineApp.sUniqueID. It tags the Result 1001 and posts it with msgWhat and msgArg.
 */
package com.quavivio.app.car.appWidget;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.framework.app.Result;

class UploadLocationTask implements Runnable {
	final AppWidgetCarOnlineAppService service;
	final String token;
	final String imei;
	final String mobile;
	final String name;
	final long time;
	final int msgWhat;
	final int msgArg;

	UploadLocationTask(AppWidgetCarOnlineAppService service, String token,
			String imei, String mobile, String name, long time, int msgWhat,
			int msgArg) {
		this.service = service;
		this.token = token;
		this.imei = imei;
		this.mobile = mobile;
		this.name = name;
		this.time = time;
		this.msgWhat = msgWhat;
		this.msgArg = msgArg;
	}

	@Override
	public void run() {
		// sUniqueID is read when the task runs, not when it is built, so the call gets whatever
		// value the static field holds then.
		Result result = service.api.login(token, imei, mobile,
				CarOnlineApp.sUniqueID, name, time);
		result.apiCode = 1001;
		service.postResult(result, msgWhat, msgArg);
	}
}
