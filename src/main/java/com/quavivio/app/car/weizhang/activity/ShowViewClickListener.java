/*
 * Click handler that makes the main screen's popup view visible; nothing here hides it again.
 */
package com.quavivio.app.car.weizhang.activity;

import android.view.View;

class ShowViewClickListener implements View.OnClickListener {
	final WeiZhangMainActivity weizhangActivity;
	
	ShowViewClickListener(WeiZhangMainActivity weiZhangMainActivity) {
		this.weizhangActivity = weiZhangMainActivity;
	}

	@Override
	public void onClick(View v) {
		weizhangActivity.popupView.setVisibility(View.VISIBLE);
	}
}
