/*
 * Wraps one page of community topics together with a CommunityReadpos read-position object. Both
 * are plain fields that stay null until set or deserialized. toString prints both by calling their
 * own toString methods.
 */
package com.quavivio.app.newbusiness.model.response;

import com.quavivio.app.car.bean.CommunityReadpos;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 社区话题列表的整体模型
 */
public class CommunityTopics implements Serializable {

	private static final long serialVersionUID = 2197139169493557973L;

	private CommunityReadpos readpos;
	/**
	 * May be null when unset; callers must check before iterating.
	 */
	private ArrayList<CommunityTopic> topics;

	public CommunityReadpos getReadpos() {
		return readpos;
	}

	public ArrayList<CommunityTopic> getTopics() {
		return topics;
	}

	public void setReadpos(CommunityReadpos readpos) {
		this.readpos = readpos;
	}

	public void setTopics(ArrayList<CommunityTopic> topics) {
		this.topics = topics;
	}

	@Override
	public String toString() {
		return "Topics [readpos=" + readpos + ", topics=" + topics + "]";
	}
}
