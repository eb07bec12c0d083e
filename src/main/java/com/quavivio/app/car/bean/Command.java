/*
 * Plain record of an id, name, type and a check flag.
 */
package com.quavivio.app.car.bean;

import java.io.Serializable;

public class Command  implements Serializable{
	public int id;
	public String name;
	public int type;
	public boolean check;
}
