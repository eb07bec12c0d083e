/*
 * Holds a device's latest reported state as public, serializable fields with getters and setters,
 * and derives display values from them. getState turns the device_info_new code, or failing that
 * the gap between server_time and gps_time, into one of the STATE_ constants. A hex status string
 * is cut at fixed character offsets into battery, voltage, GSM and GPS level and other numbers,
 * and getGPSStatus buckets the GPS level. showOilElecStatus combines oilelec_status with the
 * comma-separated oilelec_info, getSpeedStatus bands speed, and copy overwrites this object with a
 * subset of another instance's fields.
 */
package com.quavivio.app.car.bean;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.Serializable;
import java.text.DecimalFormat;

/**
 * 设备状态信息
 */
public class DeviceState implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * getState returns one of these five, but the raw device_info_new codes it maps from are
	 * numbered differently, e.g. code 3 gives STATE_OFFLINE (2).
	 */
	public static final int STATE_RUNNING = 0; // 运行中
	public static final int STATE_STOP = 1; // 停车
	public static final int STATE_OFFLINE = 2; // 离线
	public static final int STATE_DISABLE = 3; // 待激活
	public static final int STATE_EXPIRE = 4; // 已到期
	/**
	 * Equal to the raw GPS level values 0 to 5 decoded from status, so getGPSStatus maps each
	 * level to the constant of the same number.
	 */
	public static final int GPS_SINAL_UNKONW = 0; // 未知或 未上传
	public static final int GPS_SINAL_NONE = 1; // 无信号
	public static final int GPS_SINAL_WEAKER = 2; // 信号较差
	public static final int GPS_SINAL_WEAK = 3; // 信号弱
	public static final int GPS_SINAL_BETTER = 4; // 信号较好
	public static final int GPS_SINAL_BEST = 5; // 信号好
	public static final String THREE_YEAR_SIM = "three year sim";

	/**
	 * Bands returned by getSpeedStatus.
	 */
	public static final int SPEED_STOP = 0;
	public static final int SPEED_NORMAL = 1;
	public static final int SPEED_OVER80 = 2;
	public static final int SPEED_OVER120 = 3;
	
	/**
	 * showOilElecStatus returns one of these; the value 1 of NORMAL is also the raw oilelec_status
	 * it compares against.
	 */
	public static final int STATUS_OIL_ELEC_NORMAL = 1; // 车辆状态正常，即未断电未断油状态
	public static final int STATUS_OIL_ELEC_CUTTING = 2; // 断电断油执行中，但还未上报成功
	public static final int STATUS_OIL_ELEC_CUTTED = 3; // 断电断油执行并且上报成功
	
	public String imei;
	public String location;
	public int speed;
	/** 1 while the device is on hold */
	public int holdon_status;
	public long sys_time;
	public double lng;// 纠偏后
	public double lat;// 纠偏后
	public long gps_time = 0; //GPS定位时间
	public int device_info_new;//实时信号新字段
	public long heart_time;
	public long server_time;
	public int device_info;
	public int course;
	public int acc;
	public long seconds;
	public long acc_seconds;
	public String address;
	public String power;
	/**
	 * Hex string decoded at fixed two-character offsets: 4-6 GSM level, 10-12 battery, 12-16
	 * voltage, 18-20 install angle, 22-24 GPS level, 24-26 valid; each getter returns -1 when the
	 * string is null or too short to hold its field.
	 */
	public String status;
	public int voice_status = -1; //设备当前语音听状态
	public long plat_out_time; // 车机平台到期时间戳
	
	public String wl_card_type;//物联网卡类型
	public String apppay_desc;
	public long voice_gid;//语音消息gid
	private int apppay_enable;//是否启用APP支付
	private String battery_life;
	
	public String oilelec_info;
	/**
	 * Starts at -1, which showOilElecStatus treats as normal, like every value other than 0 and 1.
	 */
	public int oilelec_status = -1;
	
	public boolean isLocationChange;// 位置是否有变化

	public double oldLat;
	public double oldLng;

	public String getWl_card_type() {
		return wl_card_type;
	}

	public void setWl_card_type(String wl_card_type) {
		this.wl_card_type = wl_card_type;
	}

	public long getPlat_out_time() {
		return plat_out_time;
	}

	public void setPlat_out_time(long plat_out_time) {
		this.plat_out_time = plat_out_time;
	}

	public String getApppay_desc() {
		return apppay_desc;
	}

	public void setApppay_desc(String apppay_desc) {
		this.apppay_desc = apppay_desc;
	}

	public int getApppay_enable() {
		return apppay_enable;
	}

	public void setApppay_enable(int apppay_enable) {
		this.apppay_enable = apppay_enable;
	}

	public int getCourse() {
		return course;
	}

	public void setCourse(int course) {
		this.course = course;
	}

	public int getDevice_info() {
		return device_info;
	}

	public void setDevice_info(int device_info) {
		this.device_info = device_info;
	}

	public long getGps_time() {
		return gps_time;
	}

	public void setGps_time(long gps_time) {
		this.gps_time = gps_time;
	}

	public long getHeart_time() {
		return heart_time;
	}

	public void setHeart_time(long heart_time) {
		this.heart_time = heart_time;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public double getOldLat() {
		return oldLat;
	}

	public void setOldLat(double oldLat) {
		this.oldLat = oldLat;
	}

	public double getOldLng() {
		return oldLng;
	}

	public void setOldLng(double oldLng) {
		this.oldLng = oldLng;
	}

	public long getServer_time() {
		return server_time;
	}

	public void setServer_time(long server_time) {
		this.server_time = server_time;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public long getSys_time() {
		return sys_time;
	}

	public void setSys_time(long sys_time) {
		this.sys_time = sys_time;
	}

	public int getAcc() {
		return acc;
	}

	public void setAcc(int acc) {
		this.acc = acc;
	}

	public long getSeconds() {
		return seconds;
	}

	public void setSeconds(long seconds) {
		this.seconds = seconds;
	}

	public long getAcc_seconds() {
		return acc_seconds;
	}

	public void setAcc_seconds(long acc_seconds) {
		this.acc_seconds = acc_seconds;
	}

	public int getDevice_info_new() {
		return device_info_new;
	}

	public void setDevice_info_new(int device_info_new) {
		this.device_info_new = device_info_new;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public boolean isLocationChange() {
		return isLocationChange;
	}

	public void setLocationChange(boolean isLocationChange) {
		this.isLocationChange = isLocationChange;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getPower() {
		return power;
	}

	public void setPower(String power) {
		this.power = power;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getVoice_status() {
		return voice_status;
	}

	public void setVoice_status(int voice_status) {
		this.voice_status = voice_status;
	}

	public long getVoice_gid() {
		return voice_gid;
	}

	public void setVoice_gid(long voice_gid) {
		this.voice_gid = voice_gid;
	}

	public long wl_out_time;

	public long getWl_out_time() {
		return wl_out_time;
	}

	public void setWl_out_time(long wl_out_time) {
		this.wl_out_time = wl_out_time;
	}

	/**
	 * Overwrites nineteen fields with those of state; holdon_status, address, status,
	 * voice_status, plat_out_time, wl_card_type, apppay_desc, apppay_enable, voice_gid,
	 * battery_life, the oilelec fields and isLocationChange keep their own values, so the status
	 * getters still decode this object's own status string. A null state throws
	 * NullPointerException.
	 */
	public void copy(DeviceState state) {
		this.course = state.course;
		this.device_info = state.device_info;
		this.device_info_new = state.device_info_new;
		this.gps_time = state.gps_time;
		this.heart_time = state.heart_time;
		this.imei = state.imei;
		this.lat = state.lat;
		this.lng = state.lng;
		this.oldLat = state.oldLat;
		this.oldLng = state.oldLng;
		this.server_time = state.server_time;
		this.speed = state.speed;
		this.sys_time = state.sys_time;
		this.acc = state.acc;
		this.seconds = state.seconds;
		this.acc_seconds = state.acc_seconds;
		this.location = state.location;
		this.power = state.power;
		this.wl_out_time = state.wl_out_time;
	}
	/**
	 * device_info_new is checked first: 3, 1, 2, 0 and 4 give STATE_OFFLINE, STATE_DISABLE,
	 * STATE_EXPIRE, STATE_RUNNING and STATE_STOP. Only other codes fall back to the time gap, e.g.
	 * server_time 1000 and gps_time 970 give 30, at most 35, so running, while 1036 would give
	 * stop. As device_info_new defaults to 0, an object whose code was never set reports running
	 * without looking at the times.
	 */
	public int getState() {
		long diff = server_time - gps_time;
		if(device_info_new == 3){
			return STATE_OFFLINE;
		} else if(device_info_new == 1){
			return STATE_DISABLE;
		} else if(device_info_new == 2){
			return STATE_EXPIRE;
		} else if(device_info_new == 0){
			return STATE_RUNNING;
		} else if (device_info_new == 4) {
			return STATE_STOP;
		} else if (diff <= 35) {
			return STATE_RUNNING;// 运行中
		} else {
			return STATE_STOP;// 停车
		}
	}

	/**
	 * 状态串第12-16位（十六进制）表示的电压原始值
	 * @return 无有效状态时返回-1
     */
	public int getVoltage() {
		if(status!=null && status.length()>=16){
			// Reads characters 12 to 15 as one hex number, e.g. "0C80" gives 3200; a non-hex
			// character makes parseInt throw NumberFormatException to the caller.
			return Integer.parseInt(status.substring(12, 16),16);
		}
		return -1;
	}

	/**
	 * 将状态串第12-14位和第14-16位（十六进制）拼成“整数.小数”形式的电压值
	 * @return 无有效状态时返回-1.0
     */
	public double getVoltage2(){
		double voltage = -1.0;
		if(status!=null && status.length()>=16){
			try {
				String xiaoshu1 = status.substring(12, 14);
				String xiaoshu2 = status.substring(14, 16);
				// The two bytes become the integer part and the decimal digits of the fraction,
				// not tenths: 0C and 05 give "12.5", 0C and 32 give "12.50", and 0C and 44 give
				// "12.68".
				String strValue = Integer.parseInt((xiaoshu1), 16) + "." + Integer.parseInt((xiaoshu2), 16);
				// "#.0" keeps one decimal, so 12.68 becomes 12.7 and 12 becomes 12.0.
				DecimalFormat df = new DecimalFormat("#.0");
				voltage = Double.valueOf(df.format(Double.valueOf(strValue)));
			} catch (Exception e) {
				// Any parse failure is swallowed here, leaving -1.0 as the result.
				ThrowableExtension.printStackTrace(e);
			}
		}
		return voltage;
	}

	/**
	 * 电池容量值
	 * 
	 * @return
	 */
	public int getBatteryLevel() {
		if (status != null && status.length() >= 12) {
			// Characters 10 and 11 as hex, e.g. "64" gives 100.
			return Integer.parseInt(status.substring(10, 12), 16);
		} else {
			return -1;
		}
	}

	public int getInstallAngle() {
		// Characters 18 and 19 as hex; the string needs at least 20 characters.
		if (status != null && status.length() >= 20) {
			return Integer.parseInt(status.substring(18, 20), 16);
		} else {
			return -1;
		}
	}

	/**
	 * GSM 信号强度值
	 * 
	 * @return
	 */
	public int getGsmLevel() {
		if (status != null && status.length() >= 6) {
			// Characters 4 and 5 as hex, e.g. "1F" gives 31.
			return Integer.parseInt(status.substring(4, 6), 16);
		} else {
			return -1;
		}
	}

	/**
	 * GPS 信号强度值
	 * 
	 * @return
	 */
	public int getGpsLevel() {
		if (status != null && status.length() >= 24) {
			// Characters 22 and 23 as hex; getGPSStatus depends on this value.
			return Integer.parseInt(status.substring(22, 24), 16);
		} else {
			return -1;
		}
	}

	public int getValid() {
		// Characters 24 and 25 as hex; needs at least 26 characters.
		if (status != null && status.length() >= 26) {
			return Integer.parseInt(status.substring(24, 26), 16);
		} else {
			return -1;
		}
	}
	
	public int getGPSStatus() {
		// Levels 0 to 5 map to the constant of the same value; -1 from a short status and any
		// level above 5 fall back to GPS_SINAL_UNKONW.
		int status = GPS_SINAL_UNKONW;
		int level = getGpsLevel();
		
		if (GPS_SINAL_UNKONW == level) {
			status = GPS_SINAL_UNKONW;
		} else if (GPS_SINAL_NONE == level) {
			status = GPS_SINAL_NONE;
		} else if (GPS_SINAL_WEAKER == level) {
			status = GPS_SINAL_WEAKER;
		} else if (GPS_SINAL_WEAK == level) {
			status = GPS_SINAL_WEAK;
		} else if (GPS_SINAL_BETTER == level) {
			status = GPS_SINAL_BETTER;
		} else if (GPS_SINAL_BEST == level) {
			status = GPS_SINAL_BEST;
			
		}
		
		return status;
	}

	public String getBattery_life() {
		return battery_life;
	}

	public void setBattery_life(String battery_life) {
		this.battery_life = battery_life;
	}

	public String getOilelec_info() {
		return oilelec_info;
	}

	public void setOilelec_info(String oilelec_info) {
		this.oilelec_info = oilelec_info;
	}

	public int getOilelec_status() {
		return oilelec_status;
	}

	public void setOilelec_status(int oilelec_status) {
		this.oilelec_status = oilelec_status;
	}
	
	public int showOilElecStatus() {
		int oeStatus = STATUS_OIL_ELEC_NORMAL;
		
		// 0 means cut and reported; 1 counts as cutting in progress only when oilelec_info has at
		// least five comma fields with a non-empty second one.
		if (oilelec_status == 0) {
			oeStatus = STATUS_OIL_ELEC_CUTTED;
		} else if (STATUS_OIL_ELEC_NORMAL == oilelec_status) {
			if (!TextUtils.isEmpty(oilelec_info)) {
				// String.split drops trailing empty fields, so "a,b,c,d," yields four parts and
				// stays normal, while "a,b,c,d,e" yields five and, with "b" second, gives cutting.
				String[] info = oilelec_info.split(",");
				if (info.length >= 5 && !TextUtils.isEmpty(info[1])) {
					oeStatus = STATUS_OIL_ELEC_CUTTING;
				}
			} 
		}
		
		return oeStatus;
	}
	
	public int getSpeedStatus() {
		// Bounds are inclusive: 80 is SPEED_NORMAL, 81 and 120 are SPEED_OVER80, 121 is
		// SPEED_OVER120, and negative speeds count as stopped.
		if (speed <= 0) {
			return SPEED_STOP;
		} else if (speed <= 80) {
			return SPEED_NORMAL;
		} else if (speed <= 120) {
			return SPEED_OVER80;
		}
		
		return SPEED_OVER120;
	}
}
