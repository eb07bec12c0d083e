/*
 * Holds a parsed response offering durations to buy. SharedDurationData carries a description, a
 * list of SharedDuration choices and a list of OrderList entries. Each SharedDuration records a
 * duration, a price, a text label and a paid flag, and each OrderList pairs a duration with a url.
 * Nothing here links the two lists; the only field they share is duration.
 */
package com.quavivio.app.newbusiness.model.response;

import java.io.Serializable;
import java.util.List;

public class RespSharedDuration extends RespBase implements Serializable{
	
	private SharedDurationData data;
	
	public SharedDurationData getData() {
		return data;
	}

	public void setData(SharedDurationData data) {
		this.data = data;
	}

	public class SharedDurationData implements Serializable{

		private String descrption;
		private List<SharedDuration> duration_list;
		private List<OrderList> order_list;
		public String getDescrption() {
			return descrption;
		}
		public List<SharedDuration> getDuration_list() {
			return duration_list;
		}
		public List<OrderList> getOrder_list() {
			return order_list;
		}
		public void setDescrption(String descrption) {
			this.descrption = descrption;
		}
		public void setDuration_list(List<SharedDuration> duration_list) {
			this.duration_list = duration_list;
		}
		public void setOrder_list(List<OrderList> order_list) {
			this.order_list = order_list;
		}
	}
	
	/**
	 * OrderList is an inner class tied to an enclosing RespSharedDuration. It holds only a
	 * duration and a url, and neither is checked.
	 */
	public class OrderList implements Serializable{

		private static final long serialVersionUID = 1L;
		private int duration;
		private String url;
		public int getDuration() {
			return duration;
		}
		public String getUrl() {
			return url;
		}
		public void setDuration(int duration) {
			this.duration = duration;
		}
		public void setUrl(String url) {
			this.url = url;
		}
	}
	
	/**
	 * This SharedDuration shares its simple name with RespSharedDeviceDuration.SharedDuration but
	 * has different fields: payed and text instead of duration_desc, and no getDesc. Code that
	 * uses both must qualify each by its outer class.
	 */
	public class SharedDuration implements Serializable{
		private static final long serialVersionUID = 1L;
		private int duration;
		private boolean payed;
		private int price;
		private String text;
		public int getDuration() {
			return duration;
		}
		public int getPrice() {
			return price;
		}
		public String getText() {
			return text;
		}
		public boolean isPayed() {
			return payed;
		}
		public void setDuration(int duration) {
			this.duration = duration;
		}
		public void setPayed(boolean payed) {
			this.payed = payed;
		}
		public void setPrice(int price) {
			this.price = price;
		}
		public void setText(String text) {
			this.text = text;
		}
	}

}
