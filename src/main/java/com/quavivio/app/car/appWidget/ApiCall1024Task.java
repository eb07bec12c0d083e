/*
 * Runs service.api.requestApi1024 with three strings on whatever thread executes it, tags the
 * Result with apiCode 1024, and forwards it to service.postResult.
 */
package com.quavivio.app.car.appWidget;

import com.quavivio.app.framework.app.Result;

class ApiCall1024Task implements Runnable{

	final String stringArg1;
	final String stringArg2;
	final String stringArg3;
	final int intArg1;
	final int intArg2;

	final AppWidgetCarOnlineAppService service;

	ApiCall1024Task(AppWidgetCarOnlineAppService service, String stringArg1, String stringArg2, String stringArg3,
			int intArg1, int intArg2) {
		this.service = service;
		this.stringArg1 = stringArg1;
		this.stringArg2 = stringArg2;
		this.stringArg3 = stringArg3;
		this.intArg1 = intArg1;
		this.intArg2 = intArg2;
	}

	public void run() {

		Result result = service.api.requestApi1024(stringArg1, stringArg2, stringArg3);
		// Tagging after the call means any apiCode the api set is overwritten, so the consumer of
		// postResult can dispatch on 1024.
		result.apiCode = 1024;
		service.postResult(result, intArg1, intArg2);

	}

}
