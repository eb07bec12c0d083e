/*
 * Serializable holder of two long counts, count and pmCnt, with plain accessors and a toString
 * that prints both, e.g. CommunityCommentCount{count=3, pmCnt=1}.
 */
package com.quavivio.app.car.bean;

import java.io.Serializable;

public class CommunityCommentCount implements Serializable {

	private static final long serialVersionUID = 3778435547350068872L;

	private long count;
	private long pmCnt;

	public void setCount(long count) {
		this.count = count;
	}

	public long getCount() {
		return count;
	}

	public void setPmCnt(long pmCnt) {
		this.pmCnt = pmCnt;
	}

	public long getPmCnt() {
		return pmCnt;
	}

	@Override
	public String toString() {
		return "CommunityCommentCount{" +
				"count=" + count +
				", pmCnt=" + pmCnt +
				'}';
	}
}
