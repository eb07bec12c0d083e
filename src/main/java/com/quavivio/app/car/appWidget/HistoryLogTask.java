/*
 * When run, forwards phone, destination, departure and status to api.callApi1013 in that order. It
 * labels the Result with apiCode 1013 and passes it to the service's postResult together with the
 * message codes captured at construction.
 */
package com.quavivio.app.car.appWidget;

import com.quavivio.app.framework.app.Result;

class HistoryLogTask implements Runnable {
	final String phone;
	final String destination;
	final String departure;
	final String status;
	final int msgWhat;
	final int msgArg;
	final AppWidgetCarOnlineAppService service;
	
	HistoryLogTask(AppWidgetCarOnlineAppService service2,String phone, String destination, String departure,
			String status, int msgWhat, int msgArg) {
		super();
		this.phone = phone;
		this.destination = destination;
		this.departure = departure;
		this.status = status;
		this.msgWhat = msgWhat;
		this.msgArg = msgArg;
		this.service=service2;
	}

	

	@Override
	public void run() {
		Result result = service.api.callApi1013(phone, destination,
				departure, status);
		result.apiCode = 1013;
		service.postResult(result, msgWhat, msgArg);
	}
}
