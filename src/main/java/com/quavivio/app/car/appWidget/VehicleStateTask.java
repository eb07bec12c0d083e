/*
 * Forwards vehicle, phone, name and imei to api.callApi1012 when run. It stamps the Result with
 * 1012 and posts it through the service with the message codes captured at construction.
 */
package com.quavivio.app.car.appWidget;

import com.quavivio.app.framework.app.Result;

class VehicleStateTask implements Runnable {
	final String vehicle;
	final String phone;
	final String name;
	final String imei;
	final int msgWhat;
	final int msgArg;
	final AppWidgetCarOnlineAppService service;
	
	VehicleStateTask(AppWidgetCarOnlineAppService service2,String vehicle, String phone, String name,
			String imei, int msgWhat, int msgArg) {
		super();
		this.vehicle = vehicle;
		this.phone = phone;
		this.name = name;
		this.imei = imei;
		this.msgWhat = msgWhat;
		this.msgArg = msgArg;
		this.service=service2;
	}

	@Override
	public void run() {
		Result result = service.api.callApi1012(vehicle, phone, name, imei);
		result.apiCode = 1012;
		service.postResult(result, msgWhat, msgArg);
	}
}
