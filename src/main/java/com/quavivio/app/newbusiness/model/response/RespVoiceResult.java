/*
 * Holds the parsed reply of a voice-record request: RespBase supplies the common reply fields, and
 * data carries a status number with the list of VoiceBean records that the caller reads through
 * getData().
 */
package com.quavivio.app.newbusiness.model.response;

import com.quavivio.app.car.bean.VoiceBean;

import java.io.Serializable;
import java.util.List;

public class RespVoiceResult extends RespBase implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * As a non-static inner class, each instance keeps a reference to an enclosing
	 * RespVoiceResult, so it can only be created through one.
	 */
	public class ResponseVoiceSummaryResult implements Serializable {
		private int record_status;
		/**
		 * Records in the order the reply lists them; left null until setRecord_infos is called.
		 */
		private List<VoiceBean> record_infos;

		public int getRecord_status() {
			return record_status;
		}

		public void setRecord_status(int record_status) {
			this.record_status = record_status;
		}

		public List<VoiceBean> getRecord_infos() {
			return record_infos;
		}

		public void setRecord_infos(List<VoiceBean> record_infos) {
			this.record_infos = record_infos;
		}
	}

	private ResponseVoiceSummaryResult data;

	public ResponseVoiceSummaryResult getData() {
		return data;
	}

	public void setData(ResponseVoiceSummaryResult data) {
		this.data = data;
	}
}
