/*
 * Holds an array of accounts, a token and two string options. When run it sends them to
 * api.callApi1003, stamps the Result with 1003 and posts it through the service with the stored
 * message codes.
 */
package com.quavivio.app.car.appWidget;

import com.quavivio.app.framework.app.Result;

class ArrayRequestTask implements Runnable {
	final AppWidgetCarOnlineAppService service;
	final String[] accounts;
	final String token;
	final String showType;
	final String needGps;
	final int msgWhat;
	final int msgArg;

	ArrayRequestTask(AppWidgetCarOnlineAppService service, String[] accounts,
			String token, String showType, String needGps, int msgWhat,
			int msgArg) {
		this.service = service;
		// Kept by reference, not copied, so edits to the caller's array before run reach the call.
		this.accounts = accounts;
		this.token = token;
		this.showType = showType;
		this.needGps = needGps;
		this.msgWhat = msgWhat;
		this.msgArg = msgArg;
	}

	@Override
	public void run() {
		Result result = service.api.callApi1003(accounts, token, showType,
				needGps);
		result.apiCode = 1003;
		service.postResult(result, msgWhat, msgArg);
	}
}
