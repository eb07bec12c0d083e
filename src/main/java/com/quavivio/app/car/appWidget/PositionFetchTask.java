/*
 * Sends a token, a latitude/longitude pair of doubles and two strings to api.callApi1006 when run.
 * It then stamps the Result with 1006 and posts it with the stored msgWhat and msgArg.
 */
package com.quavivio.app.car.appWidget;

import com.quavivio.app.framework.app.Result;

class PositionFetchTask implements Runnable {
	final AppWidgetCarOnlineAppService service;
	final String token;
	final double lat;
	final double lng;
	final String name;
	final String address;
	final int msgWhat;
	final int msgArg;

	PositionFetchTask(AppWidgetCarOnlineAppService service, String token,
			double lat, double lng, String name, String address, int msgWhat,
			int msgArg) {
		this.service = service;
		this.token = token;
		this.lat = lat;
		this.lng = lng;
		this.name = name;
		this.address = address;
		this.msgWhat = msgWhat;
		this.msgArg = msgArg;
	}

	@Override
	public void run() {
		Result result = service.api.callApi1006(token, lat,
				lng, name, address);
		result.apiCode = 1006;
		service.postResult(result, msgWhat, msgArg);
	}
}
