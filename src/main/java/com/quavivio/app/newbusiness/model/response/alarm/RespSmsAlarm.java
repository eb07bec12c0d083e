/*
 * Response model for SMS alarm settings: one SmsAlarm payload with a phone number, an sms_alarm
 * value, start and end times as long, and a list of per-type entries. Its AlarmType is a separate
 * class from RespAlarmType.AlarmType and holds only an id, a name and a single push value, so the
 * two cannot be swapped.
 */
package com.quavivio.app.newbusiness.model.response.alarm;

import com.quavivio.app.newbusiness.model.response.RespBase;

import java.io.Serializable;
import java.util.List;

public class RespSmsAlarm extends RespBase implements Serializable {
	private static final long serialVersionUID = 1L;

	private SmsAlarm data;

	public SmsAlarm getData() {
		return data;
	}

	public void setData(SmsAlarm data) {
		this.data = data;
	}

	/**
	 * Non-static inner class, so each instance needs an enclosing RespSmsAlarm and is serialized
	 * together with it.
	 */
	public class SmsAlarm implements Serializable {
		private List<AlarmType> alarm_type;
		private long eid;
		/**
		 * Times are raw long values with no unit or conversion applied here, so whoever sets and
		 * reads them must use the same unit.
		 */
		private long end_time;
		private String phone;
		private int sms_alarm;
		private long start_time;

		public List<AlarmType> getAlarm_type() {
			return alarm_type;
		}

		public long getEid() {
			return eid;
		}

		public long getEnd_time() {
			return end_time;
		}

		public String getPhone() {
			return phone;
		}

		public int getSms_alarm() {
			return sms_alarm;
		}

		public long getStart_time() {
			return start_time;
		}

		public void setAlarm_type(List<AlarmType> alarm_type) {
			this.alarm_type = alarm_type;
		}

		public void setEid(long eid) {
			this.eid = eid;
		}

		public void setEnd_time(long end_time) {
			this.end_time = end_time;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public void setSms_alarm(int sms_alarm) {
			this.sms_alarm = sms_alarm;
		}

		public void setStart_time(long start_time) {
			this.start_time = start_time;
		}

	}

	public class AlarmType implements Serializable {
		int id;
		String name;
		int push;

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public int getPush() {
			return push;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setPush(int push) {
			this.push = push;
		}
	}

}
