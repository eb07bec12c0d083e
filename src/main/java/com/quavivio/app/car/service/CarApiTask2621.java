/*
 * Wraps one API 2621 call as a Runnable: run() sends taskId, deviceId, token, latitude, longitude
 * and radius to dbHelper.callApi2621, tags the Result 2621, then posts it.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

class CarApiTask2621 implements Runnable {
	final DeviceService service;
	final int taskId;
	final String deviceId;
	final String token;
	final double latitude;
	final double longitude;
	final int radius;
	final int pageSize;

	CarApiTask2621(DeviceService owner, int id, String devid, String tk, double lat, double lng, int rd, int ps) {
		service = owner;
		taskId = id;
		deviceId = devid;
		token = tk;
		latitude = lat;
		longitude = lng;
		radius = rd;
		pageSize = ps;
	}

	@Override
	public void run() {
		Result result = service.dbHelper.callApi2621(taskId, deviceId, token, latitude, longitude, radius);
		result.apiCode = 2621;
		// postResult receives pageSize and taskId in the two code slots that the other tasks fill
		// with their success and failure codes.
		service.postResult(result, pageSize, taskId);
	}
}
