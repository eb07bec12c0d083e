/*
 * Holds a parsed shared-account response. RespSharedAccount adds one data field to RespBase, and
 * its SharedData carries the list of SharedAccount entries plus a separate total count. Each
 * SharedAccount is a flat record of ids, raw time strings, target contact details and level and
 * status codes. Every member is a plain field behind a getter and setter, and nothing here
 * validates or computes a value.
 */
package com.quavivio.app.newbusiness.model.response;

import java.io.Serializable;
import java.util.List;

public class RespSharedAccount extends RespBase implements Serializable{
	
	/**
	 * Stays null until setData is called, so callers must check getData() before reading infos.
	 */
	private SharedData data;
	
	public SharedData getData() {
		return data;
	}

	public void setData(SharedData data) {
		this.data = data;
	}

	/**
	 * SharedData is a non-static inner class, so each instance belongs to an enclosing
	 * RespSharedAccount. Java serialization writes that enclosing object too, which works because
	 * RespSharedAccount is itself Serializable.
	 */
	public class SharedData implements Serializable{
		private List<SharedAccount> infos;
		/**
		 * total_num is stored on its own, and nothing here keeps it equal to infos.size().
		 */
		private int total_num;
		public List<SharedAccount> getInfos() {
			return infos;
		}
		public int getTotal_num() {
			return total_num;
		}
		public void setInfos(List<SharedAccount> infos) {
			this.infos = infos;
		}
		public void setTotal_num(int total_num) {
			this.total_num = total_num;
		}
		
	}
	
	/**
	 * SharedAccount is also an inner class bound to an enclosing RespSharedAccount. create_time
	 * and expire_time stay raw strings, and nothing in this class parses or compares them.
	 */
	public class SharedAccount implements Serializable{
		private String create_time;
		private int duration;
		private String expire_time;
		private int id;
		private String imei;
		private int owner_eid;
		private int pay_order_id;
		private int permission_level;
		private int status;
		private int target_eid;
		private String target_login_name;
		private String target_name;
		private String target_phone;
		private int uid;
		public String getCreate_time() {
			return create_time;
		}
		public int getDuration() {
			return duration;
		}
		public String getExpire_time() {
			return expire_time;
		}
		public int getId() {
			return id;
		}
		public String getImei() {
			return imei;
		}
		public int getOwner_eid() {
			return owner_eid;
		}
		public int getPay_order_id() {
			return pay_order_id;
		}
		public int getPermission_level() {
			return permission_level;
		}
		public int getStatus() {
			return status;
		}
		public int getTarget_eid() {
			return target_eid;
		}
		public String getTarget_login_name() {
			return target_login_name;
		}
		public String getTarget_name() {
			return target_name;
		}
		public String getTarget_phone() {
			return target_phone;
		}
		public int getUid() {
			return uid;
		}
		public void setCreate_time(String create_time) {
			this.create_time = create_time;
		}
		public void setDuration(int duration) {
			this.duration = duration;
		}
		public void setExpire_time(String expire_time) {
			this.expire_time = expire_time;
		}
		public void setId(int id) {
			this.id = id;
		}
		public void setImei(String imei) {
			this.imei = imei;
		}
		public void setOwner_eid(int owner_eid) {
			this.owner_eid = owner_eid;
		}
		public void setPay_order_id(int pay_order_id) {
			this.pay_order_id = pay_order_id;
		}
		public void setPermission_level(int permission_level) {
			this.permission_level = permission_level;
		}
		public void setStatus(int status) {
			this.status = status;
		}
		public void setTarget_eid(int target_eid) {
			this.target_eid = target_eid;
		}
		public void setTarget_login_name(String target_login_name) {
			this.target_login_name = target_login_name;
		}
		public void setTarget_name(String target_name) {
			this.target_name = target_name;
		}
		public void setTarget_phone(String target_phone) {
			this.target_phone = target_phone;
		}
		public void setUid(int uid) {
			this.uid = uid;
		}
		
		
		
	}
}
