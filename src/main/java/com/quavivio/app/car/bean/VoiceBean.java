/*
 * Wraps one recording as private fields with getters only; nothing in the class sets or converts
 * them, so an instance carries exactly what the reply that filled it contained.
 */
package com.quavivio.app.car.bean;

import java.io.Serializable;

/**
 * 录音记录: one recording the device uploaded (RespVoiceResult.record_infos); record_time in
 * seconds, duration in seconds, url of the audio file.
 */
public class VoiceBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private long record_id;
	private String imei;
	private long record_time;
	private int duration;
	private String url;

	public long getRecord_id() {
		return record_id;
	}

	public String getImei() {
		return imei;
	}

	public long getRecord_time() {
		return record_time;
	}

	public int getDuration() {
		return duration;
	}

	public String getUrl() {
		return url;
	}
}
