/*
 * When run, passes token, a date string and vehicle to api.callApi1002. It sets apiCode 1002 on
 * the returned Result and hands it to postResult with the msgWhat and msgArg from construction.
 */
package com.quavivio.app.car.appWidget;

import com.quavivio.app.framework.app.Result;

class StatusQueryTask implements Runnable {

	final String token;
	final String date;
	final String vehicle;
	final int msgWhat;
	final int msgArg;
	final AppWidgetCarOnlineAppService service;
	StatusQueryTask(AppWidgetCarOnlineAppService service,String token,
			String date,
			String vehicle, int msgWhat, int msgArg) {
		this.token=token;
		this.date=date;
		this.vehicle=vehicle;
		this.msgWhat=msgWhat;
		this.msgArg=msgArg;
		this.service=service;
	}

	@Override
	public void run() {
		Result result = service.api.callApi1002(token, date, vehicle);
		result.apiCode = 1002;
		service.postResult(result, msgWhat, msgArg);
	}
}
