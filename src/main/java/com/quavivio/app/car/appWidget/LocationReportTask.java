/*
 * When run, sends across, phone, server and a Location to api.callApi1007, stamps the Result 1007
 * and posts it with the stored message codes.
 */
package com.quavivio.app.car.appWidget;

import android.location.Location;

import com.quavivio.app.framework.app.Result;

class LocationReportTask implements Runnable {
	final String across;
	final String phone;
	final String server;
	final Location location;
	final int msgWhat;
	final int msgArg;
	final AppWidgetCarOnlineAppService service;
	
	
	LocationReportTask(AppWidgetCarOnlineAppService service2,String across, String phone,String server,Location location, int msgWhat,
			int msgArg) {
		
		this.across=across;
		this.phone=phone;
		this.server=server;
		// The caller's Location instance is kept, not copied, so the call reads its fields as they
		// are at run time.
		this.location=location;
		this.msgWhat=msgWhat;
		this.msgArg=msgArg;
		 this.service=service2;
	}


	@Override
	public void run() {
		Result result = service.api.callApi1007(across, phone, server, location);
		result.apiCode = 1007;
		service.postResult(result, msgWhat, msgArg);
	}
}
