package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

/**
 * Queues request 2543 with ten arguments. The constructor, the fields and requestApi2543 all use
 * one order: three strings, a long, two strings, three ints, a long.
 */
class ApiCode2543Task implements Runnable {
	final DeviceService service;
	final String text;
	final String text2;
	final String text3;
	final long time;
	final String latitude;
	final String text4;
	final int number;
	final int number2;
	final int number3;
	final long time2;
	final int callbackId;
	final int callbackType;

	ApiCode2543Task(DeviceService service, String text, String text2,
			String text3, long time, String latitude, String text4,
			int number, int number2, int number3, long time2, int callbackId,
			int callbackType) {
		this.service = service;
		this.text = text;
		this.text2 = text2;
		this.text3 = text3;
		this.time = time;
		this.latitude = latitude;
		this.text4 = text4;
		this.number = number;
		this.number2 = number2;
		this.number3 = number3;
		this.time2 = time2;
		this.callbackId = callbackId;
		this.callbackType = callbackType;
	}

	@Override
	public void run() {
		Result result = service.dbHelper.requestApi2543(text, text2, text3,
				time, latitude, text4, number, number2, number3, time2);
		// Keep this equal to 2543.
		result.apiCode = 2543;
		service.postResult(result, callbackId, callbackType);
	}
}
