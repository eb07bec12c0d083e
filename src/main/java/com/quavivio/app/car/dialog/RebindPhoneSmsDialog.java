/*
 * Wraps a Dialog for entering a six-character SMS code, with a title, a message, a confirm button,
 * a close icon and six digit views fed by one EditText. PassCodeTextWatcher copies the input into
 * the digit views and calls the PasswordCompleteListener given to setListener.
 * RebindPhoneConfirmListener forwards confirm clicks to confirmListener. Both callbacks are read
 * when events happen, so they can be set after construction. show and dismiss act only when the
 * showing state would change, and they report whether they did.
 */
package com.quavivio.app.car.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivio.app.car.R;

public class RebindPhoneSmsDialog {

	private Dialog dialog;
	private TextView confirmButton;
	private TextView titleView;
	private TextView messageView;

	/**
	 * Caller-chosen value stored with the message by setMessageAndTag and returned by getTag; the
	 * dialog itself does not read it.
	 */
	String tag;

	public RebindPhoneSmsDialog(Context context) {
		initView(context);
	}

	/**
	 * Fixed at six entries; PassCodeTextWatcher walks this array and fires its callback at exactly
	 * six characters.
	 */
	TextView[] digitViews = new TextView[6];
	private EditText codeInput;
	private void initView(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_rebindphone_smscode_dialogutil, null);
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialogutil_layout);
		titleView  = (TextView) view.findViewById(R.id.dialogutil_title);
		messageView  = (TextView) view.findViewById(R.id.dialogutil_message);
		confirmButton  = (TextView) view.findViewById(R.id.dialogutil_btn);
		confirmButton.setOnClickListener(new RebindPhoneConfirmListener(this));
		view.findViewById(R.id.dialogutil_closeIv).setOnClickListener(new RebindPhoneCloseListener(this));
		// 屏蔽按下事件，不让穿透
		view.findViewById(R.id.layout_pass).setOnTouchListener(new RebindPhoneTouchListener(this));
		digitViews[0] = (TextView)view.findViewById(R.id.tv_pass1);
		digitViews[1] = (TextView)view.findViewById(R.id.tv_pass2);
		digitViews[2] = (TextView) view.findViewById(R.id.tv_pass3);
		digitViews[3] = (TextView)view.findViewById(R.id.tv_pass4);
		digitViews[4] = (TextView)view.findViewById(R.id.tv_pass5);
		digitViews[5] = (TextView)view.findViewById(R.id.tv_pass6);
		codeInput = (EditText) view.findViewById(R.id.et_pass);
		// Attached only after all six digit views are assigned, since the watcher writes to each
		// of them.
		addTextWatcher();
		dialog = new Dialog(context, R.style.bindphone_dialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	private void addTextWatcher() {
		codeInput.addTextChangedListener(new PassCodeTextWatcher(this));
	}

	/**
	 * Clears the digit views and then the input. Clearing the input also runs the watcher, which
	 * blanks the views again and fires no callback for empty text.
	 */
	public void clearInput() {
		for (int i = 0; i < digitViews.length; i++) {
			digitViews[i].setText("");
		}
		codeInput.setText("");
	}

	PasswordCompleteListener listener;
	View.OnClickListener confirmListener;
	public void setListener(PasswordCompleteListener l) {
		listener = l;
	}

	public interface PasswordCompleteListener {
		void onInputComplete(String psw);
	}


	public RebindPhoneSmsDialog setCancelOnTouchOutside(boolean flag) {
		dialog.setCanceledOnTouchOutside(flag);
		return this;
	}

	public void setSystemOverlay() {
		// Call this before show, since a window's type is taken when the window is added.
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
	}

	public RebindPhoneSmsDialog setTitle(String title) {
		if (titleView != null) {
			titleView.setText(title);
		}
		return this;
	}

	public RebindPhoneSmsDialog setMessageAndTag(String message, String tag) {
		if (messageView != null) {
			messageView.setText(message);
		}
		this.tag = tag;
		return this;
	}

	public String getTag () {
		return tag;
	}

	/**
	 * Sets the label, the enabled state and clickability together, so a disabled button neither
	 * looks active nor accepts clicks.
	 */
	public RebindPhoneSmsDialog setConfirmButton(String okText, boolean isEnable){
        if (confirmButton != null) {
            confirmButton.setText(okText);
            confirmButton.setEnabled(isEnable);

			confirmButton.setClickable(isEnable);
        }
        return this;
    }
	public RebindPhoneSmsDialog setConfirmListener(View.OnClickListener confirmListener){
        this.confirmListener = confirmListener;
        return this;
    }

	public boolean show() {
		boolean isSuccess = false;
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
			isSuccess = true;
		}
		return isSuccess;
	}

	public boolean dismiss() {
		boolean isSuccess = false;
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			isSuccess = true;
		}
		return isSuccess;
	}

	public boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}
}
