package com.quavivio.app.car.bean;

import com.zhy.a.a.f;
import com.zhy.a.a.g;
import com.zhy.a.a.h;
import com.zhy.a.a.i;
import com.zhy.a.a.j;

/**
 * desc and length are not set by the constructor, so they keep null and 0.
 */
public class FileBean {
	@g
	private int _id;
	@i
	private int parentId;
	@h
	private String name;
	@j
	private String showname;
	@f
	private boolean haschild;
	
	  private String desc;
	  private long length;
	  
	public FileBean(int _id, int parentId, String name,String showname, boolean haschild) {
		this._id = _id;
		this.parentId = parentId;
		this.name = name;
		this.showname = showname;
		this.haschild = haschild;
	}

}
