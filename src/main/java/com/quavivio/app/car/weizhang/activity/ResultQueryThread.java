/*
 * Background thread that fetches a query result for one car into the result screen, then posts the
 * screen's update runnable through its handler; on any exception nothing is posted.
 */
package com.quavivio.app.car.weizhang.activity;

import com.cheshouye.api.client.json.CarInfo;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

class ResultQueryThread extends Thread {
	final WeizhangResult resultActivity;
	final CarInfo carInfo;
	
	ResultQueryThread(WeizhangResult weizhangResult, CarInfo carInfo) {
		this.resultActivity = weizhangResult;
		this.carInfo = carInfo;
	}

	@Override
	public void run() {
		try {
			resultActivity.queryResult = com.cheshouye.api.client.WeizhangClient.getWeizhang(carInfo);
			resultActivity.handler.post(resultActivity.updateRunnable);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}
}
