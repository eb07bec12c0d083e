/*
 * Stores an account (in the field acount), an imei and two name strings. When run it calls
 * api.callApi1010 with them in that order, sets apiCode to 1010 and posts the Result with the
 * stored msgWhat and msgArg.
 */
package com.quavivio.app.car.appWidget;

import com.quavivio.app.framework.app.Result;

class DeviceBindTask implements Runnable {
	final String acount;
	final String imei;
	final String deviceName;
	final String nickName;
	final int msgWhat;
	final int msgArg;
	final AppWidgetCarOnlineAppService service;
	
	DeviceBindTask(AppWidgetCarOnlineAppService service2,
			String account, String imei, String deviceName, String nickName,
			int msgWhat, int msgArg) {
		super();
		this.acount = account;
		this.imei = imei;
		this.deviceName = deviceName;
		this.nickName = nickName;
		this.msgWhat = msgWhat;
		this.msgArg = msgArg;
		this.service=service2;
	}

	@Override
	public void run() {
		Result result = service.api.callApi1010(acount, imei, deviceName, nickName);
		result.apiCode = 1010;
		service.postResult(result, msgWhat, msgArg);
	}
}
