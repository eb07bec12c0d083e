/*
 * Flow recharge record for one user and device, with a helper that picks a display name.
 */
package com.quavivio.app.car.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class FlowRechargeInfo implements Serializable {
	public long uid;
	public String msisdn;
	public String user_name;
	public String imei;
	public String total_value;//提醒流量值
	public String left_value;//剩余流量
	public Device device;

	/**
	 * Returns the first non-empty of user_name and imei, else the literal "Empty";
	 * TextUtils.isEmpty treats null and "" alike.
	 */
	public String getUiShownName() {
		if (!TextUtils.isEmpty(user_name)) {
			return user_name;
		} else if (!TextUtils.isEmpty(imei)) {
			return imei;
		} else {
			return "Empty";
		}
	}
}
