/*
 * Holds a parsed response listing devices along with a separate valid count. RespLoginDevOrder
 * carries dev_list and valid_num, and each RecordBean keeps dev_model, end_time, n and phone as
 * strings.
 */
package com.quavivio.app.newbusiness.model.response;

import java.io.Serializable;
import java.util.List;

public class RespValidEntDevIdentList extends RespBase  implements Serializable{
	
	private RespLoginDevOrder data;
	
	public RespLoginDevOrder getData() {
		return data;
	}
	
	public void setData(RespLoginDevOrder data) {
		this.data = data;
	}
	
	/**
	 * valid_num is stored on its own and is never computed from dev_list, so the two can disagree.
	 */
	public class RespLoginDevOrder  implements Serializable{
		
		private List<RecordBean> dev_list;
		private int valid_num;
		public List<RecordBean> getDev_list() {
			return dev_list;
		}
		public int getValid_num() {
			return valid_num;
		}
		public void setDev_list(List<RecordBean> dev_list) {
			this.dev_list = dev_list;
		}
		public void setValid_num(int valid_num) {
			this.valid_num = valid_num;
		}
		
		
	}
	
	/**
	 * This RecordBean is unrelated to RespSubUserStatus.RecordBean despite sharing its name. Here
	 * end_time is a string, whereas that class keeps expiry as a long.
	 */
	public class RecordBean implements Serializable{
		private String dev_model;
		private String end_time;
		private String n;
		private String phone;
		public String getDev_model() {
			return dev_model;
		}
		public String getEnd_time() {
			return end_time;
		}
		public String getN() {
			return n;
		}
		public String getPhone() {
			return phone;
		}
		public void setDev_model(String dev_model) {
			this.dev_model = dev_model;
		}
		public void setEnd_time(String end_time) {
			this.end_time = end_time;
		}
		public void setN(String n) {
			this.n = n;
		}
		public void setPhone(String phone) {
			this.phone = phone;
		}		
	}
}
