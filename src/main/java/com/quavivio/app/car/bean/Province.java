/*
 * Serializable province record carrying its name, id and City list; cities stays null until
 * assigned.
 */
package com.quavivio.app.car.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 省市信息
 */
public class Province implements Serializable {
	private static final long serialVersionUID = -1270319084497960333L;
	public String name;
	public String provinceId;// 省份ID
	public ArrayList<City> cities;// 当前省份所包含的城市数据
}
