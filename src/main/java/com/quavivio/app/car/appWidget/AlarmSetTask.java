/*
 * Captures one set of request arguments and, when run, passes them unchanged to the service's
 * api.callApi1009. It then tags the returned Result with code 1009 and hands it to postResult
 * along with the stored msgWhat and msgArg.
 */
package com.quavivio.app.car.appWidget;

import com.quavivio.app.framework.app.Result;

class AlarmSetTask implements Runnable {
	final String account;
	final String token;
	final String plate;
	final int time;
	final String showType;
	final int gps;
	final String vehicle;
	final int msgWhat;
	final int msgArg;
	final AppWidgetCarOnlineAppService service;
	
	
	AlarmSetTask(AppWidgetCarOnlineAppService service2,String account, 
			String token, int time, String plate,
			int gps, String showType, String vehicle, int msgWhat, int msgArg) {
		super();
		this.account = account;
		this.token = token;
		this.plate = plate;
		this.time = time;
		this.showType = showType;
		this.gps = gps;
		this.vehicle = vehicle;
		this.msgWhat = msgWhat;
		this.msgArg = msgArg;
		this.service=service2;
	}


	@Override
	public void run() {
		Result result = service.api.callApi1009(account, token, time,
				plate, gps, showType, vehicle);
		// Set after the call returns, so any apiCode the call left in the Result is replaced.
		result.apiCode = 1009;
		service.postResult(result, msgWhat, msgArg);
	}
}
