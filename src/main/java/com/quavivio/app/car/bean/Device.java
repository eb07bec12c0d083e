/*
 * Serializable record of one device: public fields with getters and setters, plus a family of date
 * checks. out_time, plat_out_time and the state's wl_out_time are in seconds. Each check
 * multiplies by 1000, compares the result with CarOnlineApp.getServerTime in milliseconds and
 * treats a value of 0 or below as unset. Several checks also read the attached DeviceState, so
 * their results depend on setState having been called; a null state skips those conditions rather
 * than failing.
 */
package com.quavivio.app.car.bean;

import android.text.TextUtils;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.newbusiness.model.response.RespCardList;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.Serializable;

public class Device implements Serializable {

	public static final String BEAN_DEVICE_STATE = "bean_device_state";

	private static final long serialVersionUID = 242210978911702797L;

	public int group_id;
	public int customer_id;
	public String customer_name;
	public String customer_showname;
	public String group_name;
	public String dev_type;
	public String enable_time;
	public long in_time;
	public long out_time;
	public boolean efence_support;
	public int garroria_card; // 只有该值为1才可绑定流量卡, 默认0
	public int is_iot_card;
	public int is_enable;
	public String remark; // 设备备注
	public String deviceremark; // 设备别名
	public String tel;//电话
	public String auto_id_phone;
	public int auto_id_type;
	public String owner;
	public String phone; // 激活手机号
	public long msisdn; // 物联网卡号码

	public long plat_out_time;

	public long getMsisdn() {
		return msisdn;
	}

	/**
	 * Appends the suffix only when the state's wl_card_type equals "three year sim" exactly; an
	 * unset msisdn prints as 0.
	 */
	public String get3YMsisdn() {
		StringBuilder sim = new StringBuilder();
		sim.append(msisdn);
		if(getState() != null && "three year sim".equals(getState().getWl_card_type())) {
			sim.append("(三年卡)");
		}
		return sim.toString();
	}

	public void setMsisdn(long msisdn) {
		this.msisdn = msisdn;
	}

	public long getPlat_out_time() {
		return plat_out_time;
	}

	public void setPlat_out_time(long plat_out_time) {
		this.plat_out_time = plat_out_time;
	}

	/**
	 * imei, name and number start as empty strings, so their getters return "" rather than null
	 * unless a caller sets null.
	 */
	public String imei = "";

	public String getImei() {
		return imei;
	}

	/**
	 * Only the all-upper "GW01" prefix or the all-lower "gw01" prefix matches; "Gw01X" or an empty
	 * or null dev_type gives false.
	 */
	public boolean isGW01Serial() {
		if (!TextUtils.isEmpty(dev_type)) {
			if (dev_type.startsWith("GW01") || dev_type.startsWith("gw01")) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * True once wl_out_time has passed. For example, wl_out_time 1,700,000,000 becomes
	 * 1,700,000,000,000 ms and counts as expired once the server time is later than that.
	 */
	public boolean isWlExpired() {
		if (null != state && state.wl_out_time > 0
				&& (state.wl_out_time * 1000) < CarOnlineApp.getServerTime()) {
			return true;
		}
		return false;
	}

	/**
	 * True in the 2,592,000,000 ms (30 day) window before wl_out_time, excluding the
	 * already-expired case, so this check and isWlExpired never both return true.
	 */
	public boolean isWlToExpired() {
		if (!isWlExpired() && null != state && state.wl_out_time > 0
				&& state.wl_out_time * 1000 < CarOnlineApp.getServerTime() + 2592000000L) {
			return true;
		}
		return false;
	}

	/**
	 * True within 5,184,000,000 ms (60 days) of out_time, and also after out_time has passed,
	 * unless the state reports 4; a null state does not block it.
	 */
	public boolean isToExpired() {
		if ((null == state || state.getState() != 4) && out_time > 0
				&& (out_time * 1000) < CarOnlineApp.getServerTime() + 5184000000L) {
			return true;
		}
		return false;
	}

	/**
	 * Has no state check: it compares only out_time with the server time.
	 */
	public boolean isPlatExpired() {
		if (out_time > 0
				&& (out_time * 1000) < CarOnlineApp.getServerTime()) {
			return true;
		}
		return false;
	}

	/**
	 * Same 3-day window as isNewExpired on plat_out_time, but blocked when the state reports 4.
	 */
	public boolean isNewTo3DayExpired() {
		if ((null == state || state.getState() != 4) && plat_out_time > 0
				&& (plat_out_time * 1000) < CarOnlineApp.getServerTime() + 259200000L) {
			return true;
		}
		return false;
	}

	public boolean isNewExpired() {
		if ( plat_out_time > 0 && (plat_out_time * 1000) < CarOnlineApp.getServerTime() + 259200000L) {// 3 day
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Uses the same 60-day window as isToExpired, but on plat_out_time and without the state
	 * check; a time that has already passed also returns true.
	 */
	public boolean isNew30Expired() {
		if ( plat_out_time > 0 && (plat_out_time * 1000) < CarOnlineApp.getServerTime() + 5184000000L) { //60 day
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Applies a 3-day window to out_time and is blocked when the state reports 4; like the other
	 * window checks, it is also true after out_time has passed.
	 */
	public boolean isTo3DayExpired() {
		if ((null == state || state.getState() != 4) && out_time > 0
				&& (out_time * 1000) < CarOnlineApp.getServerTime() + 259200000L) {
			return true;
		}
		return false;
	}

	/**
	 * True only when garroria_card is exactly 1.
	 */
	public boolean hasBindCard() {
		if (garroria_card == 1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 判断流量是否已用完
	 */
	public boolean isWlDataExpired(RespCardList.DataInfo info) {
		// Both strings are parsed as floats; a null or non-numeric value throws, is printed and
		// yields false. For example, total "1024" with left "0" gives true, while total "0" gives
		// false whatever is left.
		if (info != null) {
			try {
				float mtotal = Float.valueOf(info.getMtotal());
				float data_left = Float.valueOf(info.getLeft());
				if (mtotal > 0 && data_left <= 0) {
					return true;
				}
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		return false;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String name = "";
	public String number = "";
	public DeviceState state;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getGroup_id() {
		return group_id;
	}

	public void setGroup_id(int group_id) {
		this.group_id = group_id;
	}

	public int getIs_enable() {
		return is_enable;
	}

	public void setIs_enable(int is_enable) {
		this.is_enable = is_enable;
	}

	public int getCustomer_id() {
		return customer_id;
	}

	public void setCustomer_id(int customer_id) {
		this.customer_id = customer_id;
	}

	public String getCustomer_name() {
		return customer_name;
	}

	public void setCustomer_name(String customer_name) {
		this.customer_name = customer_name;
	}

	public String getCustomer_showname() {
		return customer_showname;
	}

	public void setCustomer_showname(String customer_showname) {
		this.customer_showname = customer_showname;
	}

	public String getGroup_name() {
		return group_name;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}

	public String getDev_type() {
		return dev_type;
	}

	public void setDev_type(String dev_type) {
		this.dev_type = dev_type;
	}

	public String getEnable_time() {
		return enable_time;
	}

	public void setEnable_time(String enable_time) {
		this.enable_time = enable_time;
	}

	public long getIn_time() {
		return in_time;
	}

	public void setIn_time(long in_time) {
		this.in_time = in_time;
	}

	public long getOut_time() {
		return out_time;
	}

	public void setOut_time(long out_time) {
		this.out_time = out_time;
	}

	public boolean isEfence_support() {
		return efence_support;
	}

	public void setEfence_support(boolean efence_support) {
		this.efence_support = efence_support;
	}

	public int getGarroria_card() {
		return garroria_card;
	}

	public void setGarroria_card(int garroria_card) {
		this.garroria_card = garroria_card;
	}

	public int getIs_iot_card() {
		return is_iot_card;
	}

	public void setIs_iot_card(int is_iot_card) {
		this.is_iot_card = is_iot_card;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getDeviceremark() {
		return deviceremark;
	}

	public void setDeviceremark(String deviceremark) {
		this.deviceremark = deviceremark;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getAuto_id_phone() {
		return auto_id_phone;
	}

	public void setAuto_id_phone(String auto_id_phone) {
		this.auto_id_phone = auto_id_phone;
	}


	public int getAuto_id_type() {
		return auto_id_type;
	}

	public void setAuto_id_type(int auto_id_type) {
		this.auto_id_type = auto_id_type;
	}

	public String client_product_type;

	public String getClient_product_type() {
		return client_product_type;
	}

	public void setClient_product_type(String client_product_type) {
		this.client_product_type = client_product_type;
	}

	public DeviceState getState() {
		return state;
	}

	public void setState(DeviceState state) {
		this.state = state;
	}

}
