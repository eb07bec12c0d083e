/*
 * Response for a device-binding call: RespBase plus a nested RespData payload. RespData carries
 * the user id, the device IMEI, whether payment is possible, and a set of fee fields with amount,
 * type, name, description and reason. The class only stores and returns these values and makes no
 * decisions on them.
 */
package com.quavivio.app.newbusiness.model.response;

import java.io.Serializable;

public class RespBindDevice extends RespBase implements Serializable{

	private RespData data;

	public RespData getData() {
		return data;
	}

	public void setData(RespData data) {
		this.data = data;
	}
	
	/**
	 * Plain payload bean. Fields the response omits keep their Java defaults: 0, false or null.
	 */
	public static class RespData implements Serializable{
		
		private long userId;
		private String imei;
		private boolean pay_able;
		/**
		 * Both fee fields start at 0 and keep that value if the response has no entry for them,
		 * the same as an int field without an initializer.
		 */
		private int fee_amount = 0;
		private int fee_type = 0;
		private String fee_desc;
		private String pay_reason;
		private String fee_name;
		public int getFee_amount() {
			return fee_amount;
		}
		public String getFee_desc() {
			return fee_desc;
		}
		public String getFee_name() {
			return fee_name;
		}
		public int getFee_type() {
			return fee_type;
		}
		public String getImei() {
			return imei;
		}
		public String getPay_reason() {
			return pay_reason;
		}
		public long getUserId() {
			return userId;
		}
		/**
		 * Returns the pay_able flag as received. It is not derived from fee_amount or fee_type.
		 */
		public boolean isPay_able() {
			return pay_able;
		}
		public void setFee_amount(int fee_amount) {
			this.fee_amount = fee_amount;
		}
		public void setFee_desc(String fee_desc) {
			this.fee_desc = fee_desc;
		}
		public void setFee_name(String fee_name) {
			this.fee_name = fee_name;
		}
		public void setFee_type(int fee_type) {
			this.fee_type = fee_type;
		}
		public void setImei(String imei) {
			this.imei = imei;
		}
		public void setPay_able(boolean pay_able) {
			this.pay_able = pay_able;
		}
		public void setPay_reason(String pay_reason) {
			this.pay_reason = pay_reason;
		}
		public void setUserId(long userId) {
			this.userId = userId;
		}
		
		
	}
	
}
