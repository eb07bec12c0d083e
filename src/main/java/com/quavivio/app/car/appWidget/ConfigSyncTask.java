/*
 * When run, passes account, phone, name and server to api.callApi1005 in that order. It sets
 * apiCode 1005 on the Result and posts it through the service with the msgWhat and msgArg given at
 * construction.
 */
package com.quavivio.app.car.appWidget;

import com.quavivio.app.framework.app.Result;

class ConfigSyncTask implements Runnable {
	final AppWidgetCarOnlineAppService service;
	final String account;
	final String phone;
	final String name;
	final String server;
	final int msgWhat;
	final int msgArg;

	ConfigSyncTask(AppWidgetCarOnlineAppService service, String account,
			String phone, String name, String server, int msgWhat, int msgArg) {
		this.service = service;
		this.account = account;
		this.phone = phone;
		this.name = name;
		this.server = server;
		this.msgWhat = msgWhat;
		this.msgArg = msgArg;
	}

	@Override
	public void run() {
		Result result = service.api.callApi1005(account, phone, name, server);
		result.apiCode = 1005;
		service.postResult(result, msgWhat, msgArg);
	}
}
