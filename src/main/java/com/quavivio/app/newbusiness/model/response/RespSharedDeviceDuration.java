/*
 * Holds a parsed response with two priced duration lists, one for control and one for view, plus a
 * description text. SharedDurationData groups the lists. Each SharedDuration carries a duration,
 * its label and an integer price, and getDesc joins the label and the formatted price into one
 * display string.
 */
package com.quavivio.app.newbusiness.model.response;

import com.quavivio.app.util.MoneyUtil;

import java.io.Serializable;
import java.util.List;

public class RespSharedDeviceDuration extends RespBase implements Serializable{
	
	private SharedDurationData data;
	
	public SharedDurationData getData() {
		return data;
	}

	public void setData(SharedDurationData data) {
		this.data = data;
	}

	/**
	 * The control and view lists are independent fields, and either may be null without the other
	 * being null.
	 */
	public class SharedDurationData implements Serializable{

		private List<SharedDuration> control_duration_list;
		private String descrption;
		private List<SharedDuration> view_duration_list;
		public List<SharedDuration> getControl_duration_list() {
			return control_duration_list;
		}
		public String getDescrption() {
			return descrption;
		}
		public List<SharedDuration> getView_duration_list() {
			return view_duration_list;
		}
		public void setControl_duration_list(
				List<SharedDuration> control_duration_list) {
			this.control_duration_list = control_duration_list;
		}
		public void setDescrption(String descrption) {
			this.descrption = descrption;
		}
		public void setView_duration_list(List<SharedDuration> view_duration_list) {
			this.view_duration_list = view_duration_list;
		}
	}
	
	public class SharedDuration implements Serializable{
		/**
		 * A fixed serialization version. Changing it makes previously serialized instances fail to
		 * deserialize.
		 */
		private static final long serialVersionUID = 1L;
		private int duration;
		private String duration_desc;
		private int price;
		/**
		 * Concatenates duration_desc, " ￥ ", MoneyUtil.formatMoney(price, 2) and "元". A null
		 * duration_desc appears as the text "null", because Java string concatenation converts
		 * null that way.
		 */
		public String getDesc() {
			return getDuration_desc()+" ￥ "+ MoneyUtil.formatMoney(getPrice(), 2)+"元";
		}
		public int getDuration() {
			return duration;
		}
		public String getDuration_desc() {
			return duration_desc;
		}
		public int getPrice() {
			return price;
		}
		public void setDuration(int duration) {
			this.duration = duration;
		}
		public void setDuration_desc(String duration_desc) {
			this.duration_desc = duration_desc;
		}
		public void setPrice(int price) {
			this.price = price;
		}
		
	}
}
