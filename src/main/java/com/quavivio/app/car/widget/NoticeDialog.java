/*
 * Shows a notice from the dialog_notice layout with a confirm button whose click handler the
 * caller supplies.
 */
package com.quavivio.app.car.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivio.app.car.R;

/** 
 * Dialog to show notice info
 * */
public class NoticeDialog extends Dialog {

	private ImageView cancelBackground = null;
	private TextView confirmButton = null;	

	public NoticeDialog(Context context) {
		this(context, R.style.notice_dialog);
	}

	public NoticeDialog(Context context, int theme) {
		super(context, theme);
		initViews();
	}	

	private void initViews() {

		LayoutInflater inflater = LayoutInflater.from(getContext());
		View rootView = inflater.inflate(R.layout.dialog_notice, null);
		setContentView(rootView);
		
		confirmButton = (TextView) rootView.findViewById(R.id.noti_confirm);
		cancelBackground = (ImageView)rootView.findViewById(R.id.cancel_register_bg);
		// Raises the background image above its siblings in the same parent so it draws on top of
		// them.
		cancelBackground.bringToFront();
	}	

	/**
	 * Returns the dialog so calls can be chained, e.g. with show().
	 */
	public NoticeDialog setConfirmListener(android.view.View.OnClickListener listener) {
		confirmButton.setOnClickListener(listener);
		return this;
	}
}
