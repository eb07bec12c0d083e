/*
 * Sends what, token and pageSize to owner.dbHelper.requestApi2603 when run, and posts the Result,
 * stamped 2603, through owner.postResult. callbackWhat takes the slot that older request classes
 * fill with callbackId, and what takes the slot of callbackType.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

/**
 * Runs request 2603, tags the result 2603 and posts it with callbackWhat before what.
 */
class ApiCode2603Task implements Runnable {
	final DeviceService owner;
	final int what;
	final String token;
	final int pageSize;
	final int callbackWhat;

	ApiCode2603Task(DeviceService owner, int what, String token, int pageSize, int callbackWhat) {
		this.owner = owner;
		this.what = what;
		this.token = token;
		this.pageSize = pageSize;
		this.callbackWhat = callbackWhat;
	}

	public void run() {
		Result r = owner.dbHelper.requestApi2603(what, token, pageSize);
		r.apiCode = 2603;
		owner.postResult(r, callbackWhat, what);
	}
}
