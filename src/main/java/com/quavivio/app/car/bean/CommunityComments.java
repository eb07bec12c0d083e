/*
 * Serializable result holding a CommunityReadpos, a list of CommunityComment entries and an unread
 * count. The getters return the fields as stored, so readpos and comment stay null until set, and
 * unread_count defaults to 0.
 */
package com.quavivio.app.car.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CommunityComments implements Serializable {

	private static final long serialVersionUID = -1767739359823724528L;

	private CommunityReadpos readpos;
	private ArrayList<CommunityComment> comment;
	private int unread_count;

	public void setReadpos(CommunityReadpos readpos) {
		this.readpos = readpos;
	}

	public CommunityReadpos getReadpos() {
		return readpos;
	}

	public void setComment(ArrayList<CommunityComment> comment) {
		this.comment = comment;
	}

	public ArrayList<CommunityComment> getComment() {
		return comment;
	}

	public void setUnread_count(int unread_count) {
		this.unread_count = unread_count;
	}

	public int getUnread_count() {
		return unread_count;
	}
}
