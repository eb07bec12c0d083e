/*
 * Serializable record of an id, type, label, title, url and citycode, alongside two int constants,
 * TOP and EXTENSION.
 */
package com.quavivio.app.car.bean;

import java.io.Serializable;

public class CommunityAttrib implements Serializable {

	private static final long serialVersionUID = 1456416121233L;
	public static final int TOP = 1;
	public static final int EXTENSION = 2;
	public int id;
	public int type;
	public int label;
	public String title;
	public String url;
	public String citycode;

}
