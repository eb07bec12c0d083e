/*
 * Calls requestApi2536 with one string, then either broadcasts the result's payload or posts the
 * whole result, depending on resultType.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.car.bean.CommunityCommentCount;
import com.quavivio.app.framework.app.Result;
import com.quavivio.app.framework.util.NotificationBroadcaster;

class ApiCode2536Task implements Runnable {
	final DeviceService service;
	final String text;
	final int resultType;
	final int callbackId;

	/**
	 * Unlike the other tasks, the type comes before the callback id here, and in run the same
	 * value serves as the callback type given to postResult.
	 */
	ApiCode2536Task(DeviceService service, String text, int resultType,
			int callbackId) {
		this.service = service;
		this.text = text;
		this.resultType = resultType;
		this.callbackId = callbackId;
	}

	@Override
	public void run() {
		Result result = service.dbHelper.requestApi2536(text);
		// type 1 hands the comment count to the broadcaster instead of delivering the result
		if (resultType == 1) {
			// mResult is cast to CommunityCommentCount, so for type 1 it must hold that type or
			// the cast throws ClassCastException; on this branch apiCode is never set and
			// postResult is never called.
			NotificationBroadcaster.sendRefreshNotification(service.appContext,
					(CommunityCommentCount) result.mResult);
		} else {
			result.apiCode = 2536;
			service.postResult(result, callbackId, resultType);
		}
	}
}
