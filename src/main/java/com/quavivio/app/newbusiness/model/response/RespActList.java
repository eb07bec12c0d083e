/*
 * Response wrapper on RespBase whose data field carries a CommunityActs payload. Gson @Expose
 * marks that field for use when exposure filtering is enabled.
 */
package com.quavivio.app.newbusiness.model.response;

import com.quavivio.app.car.bean.CommunityActs;
import com.google.gson.annotations.Expose;

public class RespActList extends RespBase {

	@Expose
	private CommunityActs data;
	
	public CommunityActs getData() {
		return data;
	}

	public void setData(CommunityActs data) {
		this.data = data;
	}
}
