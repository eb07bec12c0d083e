/*
 * Wraps one API 2622 call as a Runnable: run() passes the id to dbHelper.callApi2622, tags the
 * Result 2622, then posts it with sequence and id.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

class CarApiTask2622 implements Runnable {
	final DeviceService service;
	final int id;
	final int sequence;

	CarApiTask2622(DeviceService owner, int taskId, int requestId) {
		service = owner;
		id = taskId;
		sequence = requestId;
	}

	@Override
	public void run() {
		Result result = service.dbHelper.callApi2622(id);
		result.apiCode = 2622;
		// sequence and id fill postResult's two code slots, in that order.
		service.postResult(result, sequence, id);
	}
}
