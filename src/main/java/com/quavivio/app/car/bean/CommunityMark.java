/*
 * Serializable set of six int marks (classic, hot, top, squareTop, sp, redpacket), with plain
 * accessors and a toString labelled Mark.
 */
package com.quavivio.app.car.bean;

import java.io.Serializable;

public class CommunityMark implements Serializable {

	private static final long serialVersionUID = 1247884067381011008L;

	private int classic;
	private int hot;
	private int top;
	private int squareTop;   //广场置顶
	private int sp;
	private int redpacket;

	public int getClassic() {
		return classic;
	}

	public void setClassic(int classic) {
		this.classic = classic;
	}

	public int getHot() {
		return hot;
	}

	public void setHot(int hot) {
		this.hot = hot;
	}

	public int getTop() {
		return top;
	}

	public void setTop(int top) {
		this.top = top;
	}

	/**
	 * Only the exact value 1 counts; 0, 2 or -1 all give false, while getTop still returns the raw
	 * number.
	 */
	public boolean isTop() {
		return top == 1;
	}

	/**
	 * Applies the same exact-1 rule as isTop, but to squareTop.
	 */
	public boolean isSquareTop() {
		return squareTop == 1;
	}

	public void setSquareTop(int squareTop) {
		this.squareTop = squareTop;
	}

	public int getSquareTop() {
		return squareTop;
	}

	public int getSp() {
		return sp;
	}

	public void setSp(int sp) {
		this.sp = sp;
	}

	public void setRedpacket(int redpacket) {
		this.redpacket = redpacket;
	}

	public int getRedpacket() {
		return redpacket;
	}

	@Override
	public String toString() {
		return "Mark{" +
				"classic=" + classic +
				", hot=" + hot +
				", top=" + top +
				", squareTop=" + squareTop +
				", sp=" + sp +
				", redpacket=" + redpacket +
				'}';
	}
}
