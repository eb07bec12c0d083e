/*
 * Holds one paged request keyed by a numeric id: run() forwards what, id, time, pageIndex and
 * pageSize as given to owner.dbHelper.requestApi2608, sets apiCode 2608 on the Result, and posts
 * it with callbackWhat and what.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

class ApiTask2608 implements Runnable {
	final DeviceService owner;
	final int what;
	final int id;
	final long time;
	final int pageIndex;
	final int pageSize;
	final int callbackWhat;

	ApiTask2608(DeviceService owner,  int what,
			int id, long time, int pageIndex, int pageSize, int callbackWhat) {
		this.owner = owner;
		this.what = what;
		this.id = id;
		this.time = time;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.callbackWhat = callbackWhat;
	}

	public void run() {
		Result r = owner.dbHelper.requestApi2608(what, id, time, pageIndex, pageSize);
		r.apiCode = 2608;
		owner.postResult(r, callbackWhat, what);
	}
}
