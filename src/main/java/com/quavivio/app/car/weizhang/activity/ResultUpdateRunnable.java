/*
 * Runs refreshView on the handler's thread once the background query has stored its result.
 */
package com.quavivio.app.car.weizhang.activity;

class ResultUpdateRunnable implements Runnable {
	final WeizhangResult resultActivity;
	
	ResultUpdateRunnable(WeizhangResult weizhangResult) {
		this.resultActivity = weizhangResult;
	}

	@Override
	public void run() {
		resultActivity.refreshView();
	}
}
