/*
 * Response reporting how many blank recharge cards remain in three kinds. The nested DataBean
 * keeps the raw counts and derives a display label and a show flag for each kind.
 */
package com.quavivio.app.newbusiness.model.response;

import com.google.gson.annotations.Expose;

// 查询剩余空白充值卡数目
public class RespCardLeftCount extends RespBase {

	@Expose
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	public static class DataBean {
		/**
		 * lifelong : 122 oneyear : 123 wireless : 231
		 */

		private int lifelong;
		private int oneyear;
		private int wireless;

		public int getLifelong() {
			return lifelong;
		}

		/**
		 * Builds the one-year label from oneyear; for example, 3 gives "一年期充值卡：3张".
		 */
		public String getOneYearText() {
			return "一年期充值卡：" + oneyear + "张";
		}

		public int getOneyear() {
			return oneyear;
		}

		/**
		 * The three-year label and its show flag both read the lifelong field.
		 */
		public String getThreeYearText() {
			return "三年期充值卡：" + lifelong + "张";
		}

		public int getWireless() {
			return wireless;
		}

		public String getWirelessText() {
			return "无线充值卡：" + wireless + "张";
		}

		/**
		 * These show flags are true only for a count above 0, so zero and negative counts are
		 * hidden.
		 */
		public boolean isShowOneYear() {
			return oneyear > 0;
		}

		public boolean isShowThreeYear() {
			return lifelong > 0;
		}

		public boolean isShowWireless() {
			return wireless > 0;
		}

		public void setLifelong(int lifelong) {
			this.lifelong = lifelong;
		}

		public void setOneyear(int oneyear) {
			this.oneyear = oneyear;
		}

		public void setWireless(int wireless) {
			this.wireless = wireless;
		}
	}
}
