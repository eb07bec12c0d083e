/*
 * Calls api.callApi1023 with a single imei when run, marks the Result with apiCode 1023 and posts
 * it through the service using the stored msgWhat and msgArg.
 */
package com.quavivio.app.car.appWidget;

import com.quavivio.app.framework.app.Result;

class ItemFetchTask implements Runnable {

	final String imei;
	final int msgWhat;
	final int msgArg;
	
	final AppWidgetCarOnlineAppService service;
	
	ItemFetchTask(AppWidgetCarOnlineAppService service, String imei, int msgWhat, int msgArg) {
		this.imei=imei;
		this.msgWhat=msgWhat;
		this.msgArg=msgArg;
		this.service=service;
	}


	@Override
	public void run() {
		Result result = service.api.callApi1023(imei);
		result.apiCode = 1023;
		service.postResult(result, msgWhat, msgArg);
	}
}
