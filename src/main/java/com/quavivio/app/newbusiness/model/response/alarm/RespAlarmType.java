/*
 * Describes a response carrying a device's alarm settings: one AlarmData payload with
 * account-level channel switches and costs, plus a list of AlarmType entries, each with its own
 * app, sms and vms push values. RespBase supplies whatever response fields are shared across these
 * models, and this class adds only the payload. Nothing here computes or validates anything, so
 * every value is exactly what was set or deserialized.
 */
package com.quavivio.app.newbusiness.model.response.alarm;

import com.quavivio.app.newbusiness.model.response.RespBase;

import java.io.Serializable;
import java.util.List;

/**
 * serialVersionUID stays at 1, so if the fields change without bumping it, Java serialization
 * treats old and new layouts as compatible.
 */
public class RespAlarmType extends RespBase implements Serializable {
	private static final long serialVersionUID = 1L;

	private AlarmData data;

	public AlarmData getData() {
		return data;
	}

	public void setData(AlarmData data) {
		this.data = data;
	}

	/**
	 * Non-static inner class, so each instance holds a hidden reference to an enclosing
	 * RespAlarmType. It must be created as outer.new AlarmData(), and it carries that outer object
	 * along when serialized.
	 */
	public class AlarmData implements Serializable {
		private List<AlarmType> alarm_type;
		private String app_alarm;
		private String imei;
		private String sms_alarm;
		/**
		 * Both costs are float, so values like 0.1 are held only approximately; round them before
		 * displaying or comparing.
		 */
		private float sms_cost;
		private String tel;
		private String vms_alarm;
		private float vms_cost;

		public List<AlarmType> getAlarm_type() {
			return alarm_type;
		}

		public String getApp_alarm() {
			return app_alarm;
		}

		public String getImei() {
			return imei;
		}

		public String getSms_alarm() {
			return sms_alarm;
		}

		public float getSms_cost() {
			return sms_cost;
		}

		public String getTel() {
			return tel;
		}

		public String getVms_alarm() {
			return vms_alarm;
		}

		public float getVms_cost() {
			return vms_cost;
		}

		public void setAlarm_type(List<AlarmType> alarm_type) {
			this.alarm_type = alarm_type;
		}

		public void setApp_alarm(String app_alarm) {
			this.app_alarm = app_alarm;
		}

		public void setImei(String imei) {
			this.imei = imei;
		}

		public void setSms_alarm(String sms_alarm) {
			this.sms_alarm = sms_alarm;
		}

		public void setSms_cost(float sms_cost) {
			this.sms_cost = sms_cost;
		}

		public void setTel(String tel) {
			this.tel = tel;
		}

		public void setVms_alarm(String vms_alarm) {
			this.vms_alarm = vms_alarm;
		}

		public void setVms_cost(float vms_cost) {
			this.vms_cost = vms_cost;
		}

	}

	/**
	 * Also non-static, so the same nesting rule applies; its push values are plain int with no
	 * range enforced here.
	 */
	public class AlarmType implements Serializable {
		private int app_push;
		private String desc;
		private int grade;
		private int id;
		private String name;
		private String remark;
		private int sms_push;
		private int vms_push;

		public int getApp_push() {
			return app_push;
		}

		public String getDesc() {
			return desc;
		}

		public int getGrade() {
			return grade;
		}

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getRemark() {
			return remark;
		}

		public int getSms_push() {
			return sms_push;
		}

		public int getVms_push() {
			return vms_push;
		}

		public void setApp_push(int app_push) {
			this.app_push = app_push;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

		public void setGrade(int grade) {
			this.grade = grade;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}

		public void setSms_push(int sms_push) {
			this.sms_push = sms_push;
		}

		public void setVms_push(int vms_push) {
			this.vms_push = vms_push;
		}
	}
}
