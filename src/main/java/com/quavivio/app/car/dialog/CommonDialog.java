/*
 * A themed dialog built from a fixed layout whose title, message, single sure button and
 * two-button row are set through chainable setters. Both constructors inflate and bind the views
 * at once, so every setter can be called right after construction, and the one-argument form uses
 * the delete_dialog style. Each setter returns the same dialog for chaining. The three click
 * setters only attach the caller's listeners, and this class adds no click handling of its own.
 */
package com.quavivio.app.car.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivio.app.car.R;

public class CommonDialog extends Dialog {

	private TextView titleView = null;
	private TextView textView = null;
	private TextView sureView = null;

	private LinearLayout twoButtonLayout = null;

	private TextView cancelView = null;
	private TextView okView = null;

	private Context context;

	public CommonDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		initViews(context);
	}

	public CommonDialog(Context context) {
		this(context, R.style.delete_dialog);
		this.context = context;
	}

	/**
	 * Runs inside the constructor, before any setter; the views are found once and kept in fields,
	 * so the layout must contain every id looked up here or the setters that use a missing one
	 * throw NullPointerException.
	 */
	private void initViews(Context context) {
		View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_common_layout, null);
		this.setContentView(rootView);
		titleView = (TextView) rootView.findViewById(R.id.dialog_title);
		textView = (TextView) rootView.findViewById(R.id.dialog_text);
		sureView = (TextView) rootView.findViewById(R.id.dialog_sure);

		twoButtonLayout = (LinearLayout) rootView.findViewById(R.id.twoButton);
		cancelView = (TextView) rootView.findViewById(R.id.dialog_cancel);
		okView = (TextView) rootView.findViewById(R.id.dialog_ok);
	}

	/**
	 * The context must be an Activity, or the cast throws ClassCastException; the width is a
	 * fraction of the display width, so 0.8 on a 1080-pixel display gives 864 pixels, and the
	 * window is centered.
	 */
	public CommonDialog setWidthRatio(float rat) {
		Window win = this.getWindow();
		Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = win.getAttributes();
		win.setGravity(Gravity.CENTER);
		lp.width = (int) (display.getWidth() * rat);
		win.setAttributes(lp);
		return this;
	}

	/**
	 * A String argument picks this overload over Dialog.setTitle(CharSequence), so the text goes
	 * to the layout's title view rather than the window title.
	 */
	public CommonDialog setTitle(String title) {
		titleView.setText(title);
		return this;
	}

	public CommonDialog setTitleText(int titleId) {
		titleView.setText(titleId);
		return this;
	}

	public CommonDialog setTitleVisibility(int v) {
		titleView.setVisibility(v);
		return this;
	}

	public CommonDialog setTextGravity(int g) {
		textView.setGravity(g);
		return this;
	}

	public CommonDialog setText(String text) {
		textView.setText(text);
		return this;
	}

	public CommonDialog setText(int textId) {
		textView.setText(textId);
		return this;
	}

	public CommonDialog setSureText(String text) {
		sureView.setText(text);
		return this;
	}

	public CommonDialog setSureText(int textId) {
		sureView.setText(textId);
		return this;
	}

	/**
	 * Takes a color resource id, not a color value, and resolves it through the dialog's
	 * resources; the cancel and ok variants work the same way.
	 */
	public CommonDialog setSureTextColor(int colorId) {
		sureView.setTextColor(this.getContext().getResources().getColor(colorId));
		return this;
	}

	public CommonDialog setCancelText(String text) {
		cancelView.setText(text);
		return this;
	}

	public CommonDialog setCancelText(int textId) {
		cancelView.setText(textId);
		return this;
	}

	public CommonDialog setCancelTextColor(int colorId) {
		cancelView.setTextColor(this.getContext().getResources().getColor(colorId));
		return this;
	}

	public CommonDialog setOkText(String text) {
		okView.setText(text);
		return this;
	}

	public CommonDialog setOkText(int textId) {
		okView.setText(textId);
		return this;
	}

	public CommonDialog setOkTextColor(int colorId) {
		okView.setTextColor(this.getContext().getResources().getColor(colorId));
		return this;
	}

	public CommonDialog setSureClickListener(android.view.View.OnClickListener l) {
		sureView.setOnClickListener(l);
		return this;
	}

	public CommonDialog setCancelClickListener(android.view.View.OnClickListener l) {
		cancelView.setOnClickListener(l);
		return this;
	}

	public CommonDialog setOkClickListener(android.view.View.OnClickListener l) {
		okView.setOnClickListener(l);
		return this;
	}

	public CommonDialog setSureVisibility(int v) {
		sureView.setVisibility(v);
		return this;
	}

	public CommonDialog setTwoButtonVisibility(int v) {
		twoButtonLayout.setVisibility(v);
		return this;
	}
}
