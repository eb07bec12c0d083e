/*
 * Holds accounts, token, plate, an int borderId, a borders string, a commandType, a long time and
 * start/end strings. When run it hands all nine to api.callApi1011 in that order, stamps 1011 and
 * posts the Result with msgWhat and msgArg.
 */
package com.quavivio.app.car.appWidget;

import com.quavivio.app.framework.app.Result;

class TimedCommandTask implements Runnable {

	final String accounts;
	final String token;
	final String plate;
	final int borderId;
	final String borders;
	final String commandType;
	final long time;
	final String start;
	final String end;
	final int msgWhat;
	final int msgArg;
	final AppWidgetCarOnlineAppService service;
	
	/**
	 * Parameter order here matches the call's order, with accounts before token.
	 */
	TimedCommandTask(AppWidgetCarOnlineAppService service2,String accounts,String token, String plate, int borderId,
			String borders, String commandType, long time, String start,String end, int msgWhat, int msgArg) {
		this.token=token;
		this.accounts=accounts;
		this.plate=plate;
		this.borderId=borderId;
		this.borders=borders;
		this.commandType=commandType;
		this.time=time;
		this.start=start;
		this.end=end;
		this.msgWhat=msgWhat;
		this.msgArg=msgArg;
		this.service=service2;
	}


	@Override
	public void run() {
		Result result = service.api.callApi1011(accounts, token, plate, borderId,
				borders, commandType, time, start,end);
		result.apiCode = 1011;
		service.postResult(result, msgWhat, msgArg);
	}
}
