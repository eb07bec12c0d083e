/*
 * Describes one notice to show: text and icon resource ids, an importance flag, a click listener
 * and whether a click may close it.
 */
package com.quavivio.app.car.bean;

import android.view.View;

/**
 * 提示信息的对象类
 */
public class TextSet {

	/**iconId*/
	public int imageId;
	/**文案id*/
	public int textResId;
	/**是否重要*/
	public boolean important;
	/**点击事件*/
	public View.OnClickListener onClickListener;
	/**是否允许  消息关闭*/
	public boolean bClickClose =true;

	/**构造方法
	 * 
	 * @param textResId
	 * @param imageId
	 * @param important
	 * @param bClickClose
	 * @param onClickListener
	 */
	public TextSet(int textResId,int imageId, boolean important, boolean bClickClose, View.OnClickListener onClickListener) {
		this.imageId = imageId;
		this.textResId = textResId;
		this.important = important;
		this.onClickListener = onClickListener;
		this.bClickClose = bClickClose;
	}

	/**
	 * Passes -1 as imageId and true for bClickClose; every constructor ends in the full one, so
	 * the field initializer for bClickClose is always overwritten.
	 */
	public TextSet(int textResId, boolean important, View.OnClickListener onClickListener) {
		this(textResId, -1, important,true, onClickListener);
	}
	/**
	 * Same as the full constructor with bClickClose true.
	 */
	public TextSet(int textResId,int imageId, boolean important, View.OnClickListener onClickListener) {
		this(textResId, imageId, important,true, onClickListener);
	}
}
