/*
 * Response model listing recharge combos, each with an id, a label, an integer price and quantity,
 * and a type. Apart from plain accessors, ComboRecharge derives a per-unit price: getUnitPrice
 * divides price by quantity times 100 and rounds the result to two decimals through
 * getNumRoundValue.
 */
package com.quavivio.app.newbusiness.model.response.combo;

import com.quavivio.app.newbusiness.model.response.RespBase;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class RespComboRecharge extends RespBase implements Serializable {

	private static final long serialVersionUID = 1L;

	private ComboRechargeData data;

	public ComboRechargeData getData() {
		return data;
	}

	public void setData(ComboRechargeData data) {
		this.data = data;
	}

	public class ComboRechargeData implements Serializable {
		List<ComboRecharge> combo_infos;

		public List<ComboRecharge> getCombo_infos() {
			return combo_infos;
		}

		public void setCombo_infos(List<ComboRecharge> combo_infos) {
			this.combo_infos = combo_infos;
		}
	}

	public class ComboRecharge implements Serializable {
		int combo_id;
		String label;
		int price;
		int quantity;
		int type;

		public int getCombo_id() {
			return combo_id;
		}

		public String getLabel() {
			return label;
		}

		/**
		 * Builds a BigDecimal from the exact binary value of num and rounds it to precision
		 * places. It uses HALF_UP when bool is true and FLOOR (toward negative infinity)
		 * otherwise, so 0.125 at precision 2 gives 0.13 or 0.12.
		 */
		public double getNumRoundValue(double num, int precision, boolean bool) {
			BigDecimal b = new BigDecimal(num);
			double f1;
			if (bool) {
				f1 = b.setScale(precision, RoundingMode.HALF_UP).doubleValue(); // 四舍五入
			} else {
				f1 = b.setScale(precision, RoundingMode.FLOOR).doubleValue(); // 直接舍去
			}
			return f1;
		}

		public int getPrice() {
			return price;
		}

		public int getQuantity() {
			return quantity;
		}

		public int getType() {
			return type;
		}

		/**
		 * With price 1000 and quantity 50, 1000 / 5000.0f gives 0.2. A zero quantity yields
		 * Infinity or NaN instead of an exception. The BigDecimal constructor then throws
		 * NumberFormatException, and the catch turns it into 0.
		 */
		public double getUnitPrice() {
			try {
				float price_temp = price / (quantity * 100.0f);
				return getNumRoundValue(price_temp, 2, true);
			} catch (Exception e) {
				e.printStackTrace();
				return 0;
			}
		}

		public void setCombo_id(int combo_id) {
			this.combo_id = combo_id;
		}

		public void setLabel(String label) {
			this.label = label;
		}

		public void setPrice(int price) {
			this.price = price;
		}

		public void setQuantity(int quantity) {
			this.quantity = quantity;
		}

		public void setType(int type) {
			this.type = type;
		}

	}
}
