/*
 * Serializable holder for the overspeed alarm setting, with no behaviour.
 */
package com.quavivio.app.car.bean;

import java.io.Serializable;

public class Overspeed implements Serializable{
	private static final long serialVersionUID = 2571387217314656458L;
	public boolean flag;// 是否超速报警
	public int speed;// 超速值
}
