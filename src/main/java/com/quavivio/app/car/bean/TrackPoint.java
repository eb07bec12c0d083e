/*
 * Holds one track or stop point as plain public fields filled from the server's reply; no code
 * here computes or checks them, so their ranges rest entirely on the data that fills them.
 */
package com.quavivio.app.car.bean;

import java.io.Serializable;

/**
 * One point of a device's history track (apiCode 1004), or one stop point of the stop-point list.
 * lat/lng are already corrected for the chosen map; gps_time is in seconds; speed in km/h; course
 * in degrees clockwise from north. The stop-point fields (index, locate, startTimeStr, endTimeStr,
 * stayTime in seconds) are set only for stop points.
 */
public class TrackPoint implements Serializable {

	private static final long serialVersionUID = 1L;

	public double lat;
	public double lng;
	public int course;
	public int speed;
	public long gps_time;
	/** 1 when the device stayed at this point longer than the chosen interval */
	public int stop;
	public long stayTime;

	public int index;
	public String locate;
	public String startTimeStr;
	public String endTimeStr;
}
