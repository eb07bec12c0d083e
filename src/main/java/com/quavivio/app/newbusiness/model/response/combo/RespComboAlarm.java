/*
 * Response model listing alarm combos: a ComboAlarmData payload with a combo_able value and a list
 * of ComboAlarm entries, each holding only a count and a type.
 */
package com.quavivio.app.newbusiness.model.response.combo;

import com.quavivio.app.newbusiness.model.response.RespBase;

import java.io.Serializable;
import java.util.List;

public class RespComboAlarm extends RespBase implements Serializable {

	private static final long serialVersionUID = 1L;

	private ComboAlarmData data;

	public ComboAlarmData getData() {
		return data;
	}

	public void setData(ComboAlarmData data) {
		this.data = data;
	}

	public class ComboAlarmData implements Serializable {

		/**
		 * combo_able is public while the list beside it is package-private, so it can be changed
		 * directly as well as through its setter.
		 */
		public int combo_able;
		List<ComboAlarm> combo_infos;

		public int getCombo_able() {
			return combo_able;
		}

		public List<ComboAlarm> getCombo_infos() {
			return combo_infos;
		}

		public void setCombo_able(int combo_able) {
			this.combo_able = combo_able;
		}

		public void setCombo_infos(List<ComboAlarm> combo_infos) {
			this.combo_infos = combo_infos;
		}
	}

	/**
	 * Non-static inner class, created through an enclosing instance.
	 */
	public class ComboAlarm implements Serializable {
		int count;
		int type;

		public int getCount() {
			return count;
		}

		public int getType() {
			return type;
		}

		public void setCount(int count) {
			this.count = count;
		}

		public void setType(int type) {
			this.type = type;
		}
	}
}
