package com.quavivio.app.car.bean;

import java.io.Serializable;

/**
 * All three fields start as null; nothing here fills them in.
 */
public class DeviceSetting implements Serializable{
	
	private static final long serialVersionUID = 8486506584026719451L;
	
	public Fence fence;
	
	public AreaFence areaFence;
	
	public Overspeed overspeed;

}
