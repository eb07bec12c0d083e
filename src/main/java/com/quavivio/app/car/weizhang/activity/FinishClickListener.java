/*
 * Click handler that closes the result screen it was built with by calling finish on it when
 * tapped.
 */
package com.quavivio.app.car.weizhang.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final WeizhangResult resultActivity;

	FinishClickListener(WeizhangResult weizhangResult) {
		this.resultActivity = weizhangResult;
	}

	@Override
	public void onClick(View v) {
		resultActivity.finish();
	}
}
