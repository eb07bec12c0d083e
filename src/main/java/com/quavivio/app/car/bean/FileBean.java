/*
 * Tree node data whose annotations mark which fields serve as node id, parent id, label, shown
 * name and has-child flag for the com.zhy.tree library. The constructor sets only those five
 * annotated fields; desc and length stay at their defaults.
 */
package com.quavivio.app.car.bean;

import com.zhy.tree.bean.TreeNodeHasChild;
import com.zhy.tree.bean.TreeNodeId;
import com.zhy.tree.bean.TreeNodeLabel;
import com.zhy.tree.bean.TreeNodePid;
import com.zhy.tree.bean.TreeNodeShowName;

public class FileBean {
	@TreeNodeId
	private int _id;
	@TreeNodePid
	private int parentId;
	@TreeNodeLabel
	private String name;
	@TreeNodeShowName
	private String showname;
	@TreeNodeHasChild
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
