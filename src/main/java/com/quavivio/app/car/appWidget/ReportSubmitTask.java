/*
 * Takes account, token, a record string, an int logSpan, a name and content. When run it passes
 * all six in that order to api.callApi1015, tags the Result 1015 and posts it through the service
 * with msgWhat and msgArg.
 */
package com.quavivio.app.car.appWidget;

import com.quavivio.app.framework.app.Result;

class ReportSubmitTask implements Runnable {
	final String account;
	final String token;
	final String record;
	final int logSpan;
	final String name;
	final String content;
	final int msgWhat;
	final int msgArg;
	final AppWidgetCarOnlineAppService service;

	ReportSubmitTask(AppWidgetCarOnlineAppService service2,
			String account, String token, String record, int logSpan,
			String name, String content, int msgWhat, int msgArg) {
		super();
		this.account = account;
		this.token = token;
		this.record = record;
		this.logSpan = logSpan;
		this.name = name;
		this.content = content;
		this.msgWhat = msgWhat;
		this.msgArg = msgArg;
		this.service = service2;
	}

	@Override
	public void run() {
		Result result = service.api.callApi1015(account, token, record,
				logSpan, name, content);
		result.apiCode = 1015;
		service.postResult(result, msgWhat, msgArg);
	}
}
