/*
 * Captures the arguments of request 2556 in final fields at construction. run later passes them
 * unchanged to service.dbHelper.requestApi2556, stamps the returned Result with api code 2556 and
 * hands it to service.postResult with callbackId and callbackType. The Result is posted whatever
 * its outcome, since no success check is made.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

/**
 * Queues request 2556. The result is routed by callbackId and callbackType.
 */
class ApiCode2556Task implements Runnable {
	final DeviceService service;
	final String activity;
	final String invCode;
	final String phoneNo;
	final double invDate;
	final String onlyValidCar;
	final int orderby;
	final long id;
	/**
	 * Only the array reference is stored, so changes made to the array before run are what gets
	 * sent.
	 */
	final String[] phones;
	final int callbackId;
	final int callbackType;

	ApiCode2556Task(DeviceService service, String activity, String invCode, String phoneNo, double invDate, String onlyValidCar, int orderby, long id, String[] phones, int callbackId, int callbackType) {
		this.service = service;
		this.activity = activity;
		this.invCode = invCode;
		this.phoneNo = phoneNo;
		this.invDate = invDate;
		this.onlyValidCar = onlyValidCar;
		this.orderby = orderby;
		this.id = id;
		this.phones = phones;
		this.callbackId = callbackId;
		this.callbackType = callbackType;
	}

	@Override
	public void run() {
		Result result = service.dbHelper.requestApi2556(activity, invCode, phoneNo, invDate, onlyValidCar, orderby, id, phones);
		// Keep this equal to the request called above, 2556.
		result.apiCode = 2556;
		service.postResult(result, callbackId, callbackType);
	}
}
