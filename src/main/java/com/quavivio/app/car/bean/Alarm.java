/*
 * Holds one device alarm as public fields filled from a server answer; getters cover only some
 * fields, and the rest are read directly.
 */
package com.quavivio.app.car.bean;

import java.io.Serializable;

/**
 * One alarm of a device: where and when it happened and of which type. Passed between screens as
 * the Serializable extra "ALARM" (push router, alarm lists, alarm map screens).
 */
public class Alarm implements Serializable {
	/**
	 * A fixed serialVersionUID keeps an Alarm serialized before a field change readable
	 * afterwards, as long as the change is compatible.
	 */
	private static final long serialVersionUID = 1L;

	public String id;
	public String imei;
	public String dev_name;
	public String dev_type;
	public String alarm_type;
	/** seconds */
	public long alarm_time;
	/** seconds */
	public long gps_time;
	public int speed;
	public String dir;
	public String gps_status;
	/**
	 * Coordinates default to 0 when the answer leaves them out, so 0,0 marks a missing position,
	 * not a place.
	 */
	public double lat;
	public double lng;
	public String address;

	public String getId() {
		return id;
	}

	public String getImei() {
		return imei;
	}

	public String getDev_name() {
		return dev_name;
	}

	public String getAlarm_type() {
		return alarm_type;
	}

	public long getAlarm_time() {
		return alarm_time;
	}

	public int getSpeed() {
		return speed;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	public String getAddress() {
		return address;
	}
}
