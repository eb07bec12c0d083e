/*
 * Wraps a single Fence payload, read from the "data" key through Gson's SerializedName.
 */
package com.quavivio.app.newbusiness.model.response.alarm;

import com.quavivio.app.car.bean.Fence;
import com.quavivio.app.newbusiness.model.response.RespBase;
import com.google.gson.annotations.SerializedName;

public class RespQueryFence extends RespBase {

	@SerializedName("data")
	private Fence data;

	/**
	 * Calls getParamSingleInfo on a non-null fence before returning it and ignores its result; a
	 * null payload is returned as null.
	 */
	public Fence getData() {
		if (data != null) {
			data.getParamSingleInfo();
		}
		return data;
	}

	public void setData(Fence data) {
		this.data = data;
	}

}
