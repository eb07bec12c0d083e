/*
 * Holds the arguments of one paged request until run() executes it: run() forwards what, text,
 * time, pageIndex and pageSize unchanged to owner.dbHelper.requestApi2605, sets apiCode 2605 on
 * the Result, and posts it with callbackWhat and what.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

class ApiTask2605 implements Runnable {
	final DeviceService owner;
	final int what;
	final String text;
	final long time;
	final int pageIndex;
	final int pageSize;
	final int callbackWhat;

	ApiTask2605(DeviceService owner,  int what,
			String text, long time, int pageIndex, int pageSize, int callbackWhat) {
		this.owner = owner;
		this.what = what;
		this.text = text;
		this.time = time;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.callbackWhat = callbackWhat;
	}

	public void run() {
		Result r = owner.dbHelper.requestApi2605(what, text, time, pageIndex, pageSize);
		r.apiCode = 2605;
		owner.postResult(r, callbackWhat, what);
	}
}
