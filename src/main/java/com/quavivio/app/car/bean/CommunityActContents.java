/*
 * Serializable wrapper around a list of CommunityActContent.
 */
package com.quavivio.app.car.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CommunityActContents implements Serializable {

	private static final long serialVersionUID = 354561564986888L;

	private ArrayList<CommunityActContent> list;

	/**
	 * Lazily creates an empty list, so getList never returns null, even after setList(null).
	 * toString, by contrast, prints the raw field and can show null.
	 */
	public ArrayList<CommunityActContent> getList() {
		if (list == null) {
			list = new ArrayList<CommunityActContent>();
		}
		return list;
	}

	public void setList(ArrayList<CommunityActContent> list) {
		this.list = list;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String toString() {
		return "CommunityActContents{" +
				"list=" + list +
				'}';
	}
}
