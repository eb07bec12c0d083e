/*
 * Runs api.callApi1008 with token, accounts, vehicle and endTime, tags the Result 1008 and posts
 * it with the stored message codes.
 */
package com.quavivio.app.car.appWidget;

import com.quavivio.app.framework.app.Result;

class RouteQueryTask implements Runnable {

	final String token;
	final String accounts;
	final String vehicle;
	final String endTime;
	final int msgWhat;
	final int msgArg;
	final AppWidgetCarOnlineAppService service;
	
	RouteQueryTask(AppWidgetCarOnlineAppService service,String token, String accounts,
			String vehicle, String endTime, int msgWhat, int msgArg) {
		super();
		this.token = token;
		this.accounts = accounts;
		this.vehicle = vehicle;
		this.endTime = endTime;
		this.msgWhat = msgWhat;
		this.msgArg = msgArg;
		this.service=service;
	}


	@Override
	public void run() {
		// The fifth argument is always a new empty String array; no field feeds it.
		Result result = service.api.callApi1008(token, accounts, vehicle, endTime, new String[0]);
		result.apiCode = 1008;
		service.postResult(result, msgWhat, msgArg);
	}
}
