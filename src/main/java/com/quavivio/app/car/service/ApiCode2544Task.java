/*
 * Stores the eight string arguments of request 2544 plus routing values. run() forwards them to
 * service.dbHelper.requestApi2544, marks the Result with 2544 and passes it to service.postResult.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

/**
 * Queues request 2544. The result is routed by callbackId and callbackType.
 */
class ApiCode2544Task implements Runnable {
	final DeviceService service;
	final String token;
	final String agentId;
	final String filterAgentId;
	final String mobile;
	final String eid;
	final String plate;
	/**
	 * Kept as a String and forwarded as it is; this class does not interpret it.
	 */
	final String strictMode;
	final String areaCode;
	final int callbackId;
	final int callbackType;

	ApiCode2544Task(DeviceService service, String token, String agentId, String filterAgentId, String mobile, String eid, String plate, String strictMode, String areaCode, int callbackId, int callbackType) {
		this.service = service;
		this.token = token;
		this.agentId = agentId;
		this.filterAgentId = filterAgentId;
		this.mobile = mobile;
		this.eid = eid;
		this.plate = plate;
		this.strictMode = strictMode;
		this.areaCode = areaCode;
		this.callbackId = callbackId;
		this.callbackType = callbackType;
	}

	@Override
	public void run() {
		// Every argument here is a String, so two of them swapped would still compile, and the
		// order must follow requestApi2544's parameters.
		Result result = service.dbHelper.requestApi2544(token, agentId, filterAgentId, mobile, eid, plate, strictMode, areaCode);
		// Keep this equal to the request called above, 2544.
		result.apiCode = 2544;
		service.postResult(result, callbackId, callbackType);
	}
}
