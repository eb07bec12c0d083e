/*
 * Serializable holder of three float traffic amounts, with no logic relating them.
 */
package com.quavivio.app.car.bean;

import java.io.Serializable;

/**
 * 产品流量信息
 */
public class ProductInfo implements Serializable {
	private static final long serialVersionUID = 3293621292921325110L;
	public float cumulate_value;
	public float left_value;
	public float total_value;
}
