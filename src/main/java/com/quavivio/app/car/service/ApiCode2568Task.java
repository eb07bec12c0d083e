/*
 * Packs the eleven arguments of request 2568 into final fields. In run it hands them, in the same
 * order, to service.dbHelper.requestApi2568, sets apiCode 2568 on the Result and posts it through
 * service.postResult with callbackId and callbackType.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

/**
 * Queues request 2568. The result is routed by callbackId and callbackType.
 */
class ApiCode2568Task implements Runnable {
	final DeviceService service;
	final String token;
	final int type;
	final int vol;
	final long timeStart;
	final String inst;
	final String instCard;
	final String instMobile;
	final String bank;
	final String bankNo;
	final double longit;
	final double latit;
	final int callbackId;
	final int callbackType;

	/**
	 * Several neighbouring parameters share a type: inst through bankNo are all Strings, and
	 * longit and latit are both doubles. Swapping two of them still compiles, so keep the argument
	 * order in run the same as here.
	 */
	ApiCode2568Task(DeviceService service, String token, int type, int vol, long timeStart, String inst, String instCard, String instMobile, String bank, String bankNo, double longit, double latit, int callbackId, int callbackType) {
		this.service = service;
		this.token = token;
		this.type = type;
		this.vol = vol;
		this.timeStart = timeStart;
		this.inst = inst;
		this.instCard = instCard;
		this.instMobile = instMobile;
		this.bank = bank;
		this.bankNo = bankNo;
		this.longit = longit;
		this.latit = latit;
		this.callbackId = callbackId;
		this.callbackType = callbackType;
	}

	@Override
	public void run() {
		Result result = service.dbHelper.requestApi2568(token, type, vol, timeStart, inst, instCard, instMobile, bank, bankNo, longit, latit);
		// Keep this equal to the request called above, 2568.
		result.apiCode = 2568;
		service.postResult(result, callbackId, callbackType);
	}
}
