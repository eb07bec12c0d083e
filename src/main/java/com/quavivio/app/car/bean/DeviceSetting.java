/*
 * Serializable device settings filled by Gson: the JSON keys efence and area fill fence and
 * areaFence, and the getters expose them under the JSON names.
 */
package com.quavivio.app.car.bean;

import java.io.Serializable;

public class DeviceSetting implements Serializable{
	
	private static final long serialVersionUID = 8486506584026719451L;
	
	@com.google.gson.annotations.SerializedName("efence") public Fence fence;
	
	@com.google.gson.annotations.SerializedName("area") public AreaFence areaFence;
	
	public Overspeed overspeed;

	public Fence getEfence() {
		return fence;
	}

	public AreaFence getArea() {
		return areaFence;
	}

	public Overspeed getOverspeed() {
		return overspeed;
	}
}
