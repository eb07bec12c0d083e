/*
 * Defers one call: run() passes what, id and time to owner.dbHelper.requestApi2607, sets apiCode
 * 2607 on the Result and posts it through owner.postResult with callbackWhat and what.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

class ApiTask2607 implements Runnable {
	final DeviceService owner;
	final int what;
	final int id;
	final long time;
	final int callbackWhat;

	ApiTask2607(DeviceService owner,  int what,
			int id, long time, int callbackWhat) {
		this.owner = owner;
		this.what = what;
		this.id = id;
		this.time = time;
		this.callbackWhat = callbackWhat;
	}

	public void run() {
		Result r = owner.dbHelper.requestApi2607(what, id, time);
		r.apiCode = 2607;
		owner.postResult(r, callbackWhat, what);
	}
}
