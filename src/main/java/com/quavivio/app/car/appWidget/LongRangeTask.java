/*
 * Bundles a token, accounts, plate, a start/end/step triple of longs, a showType and a page
 * number. When run it passes them in that order to api.callApi1004, sets apiCode 1004 and posts
 * the Result through the service.
 */
package com.quavivio.app.car.appWidget;

import com.quavivio.app.framework.app.Result;

class LongRangeTask implements Runnable {
	final AppWidgetCarOnlineAppService service;
	final String token;
	final String accounts;
	final String plate;
	/**
	 * start, end and step are forwarded as given, with no range checks in this class.
	 */
	final long start;
	final long end;
	final long step;
	final String showType;
	final int currentPage;
	final int msgWhat;
	final int msgArg;

	LongRangeTask(AppWidgetCarOnlineAppService service, String token,
			String accounts, String plate, long start, long end, long step,
			String showType, int currentPage, int msgWhat, int msgArg) {
		this.service = service;
		this.token = token;
		this.accounts = accounts;
		this.plate = plate;
		this.start = start;
		this.end = end;
		this.step = step;
		this.currentPage = currentPage;
		this.showType = showType;
		this.msgWhat = msgWhat;
		this.msgArg = msgArg;
	}

	@Override
	public void run() {
		Result result = service.api.callApi1004(token, accounts, plate,
				start, end, step, showType, currentPage);
		result.apiCode = 1004;
		service.postResult(result, msgWhat, msgArg);
	}
}
