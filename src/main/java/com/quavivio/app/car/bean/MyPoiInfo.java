/*
 * Serializable holder for a point of interest's id, name, address and telephone as plain strings.
 */
package com.quavivio.app.car.bean;

import java.io.Serializable;

public class MyPoiInfo implements Serializable{
	private static final long serialVersionUID = -5767972331000025016L;
	public String poiId;
	public String poiName;
	public String poiAddress;
	public String poiTel;
}
