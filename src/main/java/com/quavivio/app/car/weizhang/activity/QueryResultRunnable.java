/*
 * Resolves the screen's two address strings to a city id and applies it, or dismisses the loading
 * dialog when either string is empty or no city is found.
 */
package com.quavivio.app.car.weizhang.activity;

import com.quavivio.app.framework.util.StringUtils;

class QueryResultRunnable implements Runnable {
	final WeiZhangMainActivity weizhangActivity;
	
	QueryResultRunnable(WeiZhangMainActivity weiZhangMainActivity) {
		this.weizhangActivity = weiZhangMainActivity;
	}

	@Override
	public void run() {
		if (!StringUtils.isEmpty(weizhangActivity.address) && !StringUtils.isEmpty(weizhangActivity.addressPart)) {
			int cityId = weizhangActivity.getCityId(weizhangActivity.address, weizhangActivity.addressPart);
			// A value of -1 means no matching city.
			if (cityId != -1) {
				weizhangActivity.applyCity(cityId);
			} else {
				if (weizhangActivity.loadingDialog != null) {
					weizhangActivity.loadingDialog.dismiss();
				}
			}
		} else {
			if (weizhangActivity.loadingDialog != null) {
				weizhangActivity.loadingDialog.dismiss();
			}
		}
	}
}
