/*
 * Wraps a Dialog that shows a message with one or two buttons, sized to 85% of the screen width
 * when shown. A constructor builds everything through initView, so the setters and show may be
 * called right away. setButtons later replaces the button handlers and decides whether the second
 * button is visible. show, dismiss and isShowing report through their return values whether
 * anything changed or is on screen.
 */
package com.quavivio.app.car.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivio.app.car.R;

public class MessageDialog {

	/**
	 * Package-private so DialogDismissListener can dismiss it directly.
	 */
	Dialog dialog;

	private Activity activity;
	private TextView titleView;
	private TextView messageView;
	private TextView btn1View;
	private TextView btn2View;
	private int gravity;

	public MessageDialog(Activity activity, String message) {
		this.activity = activity;
		initView(message, false);
	}

	public MessageDialog(Activity activity, String message, boolean isTwoButton) {
		this.activity = activity;
		initView(message, isTwoButton);
	}

	private void initView(String message, boolean isTwoButton) {
		View rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_dialogutil, null);
		LinearLayout rootLayout = (LinearLayout) rootView.findViewById(R.id.dialogutil_layout);
		titleView = (TextView) rootView.findViewById(R.id.dialogutil_title);
		messageView = (TextView) rootView.findViewById(R.id.dialogutil_message);
		btn1View = (TextView) rootView.findViewById(R.id.dialogutil_btn1);
		btn2View = (TextView) rootView.findViewById(R.id.dialogutil_btn2);
		messageView.setText(message);
		// Without the two-button flag, btn2 keeps whatever visibility the layout gives it and gets
		// no listener here.
		if (isTwoButton) {
			btn2View.setVisibility(View.VISIBLE);
			btn2View.setOnClickListener(new DialogDismissListener(this));
		}
		this.dialog = new Dialog(activity, R.style.dialog_date_time_style);
		dialog.setCanceledOnTouchOutside(false);
		btn1View.setOnClickListener(new DialogDismissClickListener(this));

		// The content is the inner dialogutil_layout from the inflated tree, laid out with
		// wrapping width and height.
		dialog.setContentView(rootLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	public void setSystemAlertType() {
		// Must be called before show, since a window's type cannot change once it is added, and
		// this type needs the system-alert window permission.
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
	}

	public MessageDialog setTitle(String title) {
		if (titleView != null) {
			titleView.setText(title);
		}
		return this;
	}

	public MessageDialog setMessage(String message) {
		if (messageView != null) {
			messageView.setText(message);
		}
		return this;
	}

	public MessageDialog setBtn1Text(String txt) {
		if (btn1View != null) {
			btn1View.setText(txt);
		}
		return this;
	}

	public MessageDialog setBtn1TextColor(int color) {
		if (btn1View != null) {
			btn1View.setTextColor(color);
		}
		return this;
	}

	public MessageDialog setBtn2Text(String txt) {
		if (btn2View != null) {
			btn2View.setText(txt);
		}
		return this;
	}

	/**
	 * A null btn1Click falls back to DialogDismissClickListener2, and a null btn2Click hides the
	 * second button.
	 */
	public void setButtons(View.OnClickListener btn1Click, View.OnClickListener btn2Click) {
		if (btn1Click != null) {
			btn1View.setOnClickListener(btn1Click);
		} else {
			btn1View.setOnClickListener(new DialogDismissClickListener2(this));
		}
		if (btn2Click != null) {
			btn2View.setVisibility(View.VISIBLE);
			btn2View.setOnClickListener(btn2Click);
		} else {
			btn2View.setVisibility(View.GONE);
		}
	}

	public boolean show() {
		boolean r = false;
		// Returns true only when this call made the dialog visible; a second call while it is
		// showing returns false.
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
			if (dialog.getWindow() != null) {
				WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
				layoutParams.width = (int) ((double) activity.getWindowManager().getDefaultDisplay()
						.getWidth() * 0.85D);
				layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
				dialog.getWindow().setAttributes(layoutParams);
			}
			r = true;
		}

		return r;
	}

	public boolean dismiss() {
		boolean r = false;
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			r = true;
		}

		return r;
	}

	public boolean isShowing() {
		boolean r = false;
		if (dialog != null && dialog.isShowing()) {
			r = true;
		}

		return r;
	}

	/**
	 * Only stored; getGravity is its one reader in this class.
	 */
	public MessageDialog setGravity(int gravity) {
		this.gravity = gravity;
		return this;
	}

	public int getGravity() {
		return this.gravity;
	}
}
