/*
 * Response whose data field holds a list of DeviceState entries, alongside whatever RespBase
 * supplies.
 */
package com.quavivio.app.car.bean;

import com.quavivio.app.newbusiness.model.response.RespBase;

import java.io.Serializable;
import java.util.List;

public class RespDevicesTracking extends RespBase implements Serializable{

	private List<DeviceState> data;

	public List<DeviceState> getData() {
		return data;
	}

	public void setData(List<DeviceState> data) {
		this.data = data;
	}

}
