/*
 * Wraps an Android Dialog built from dialog_bindphone_dialogutil, with a title, a message and two
 * buttons set through chained setters that return this. The views and the dialog are built once in
 * the constructor, so the setters can run before or after show. show and dismiss act only when the
 * showing state would change, and they report whether they did.
 */
package com.quavivio.app.car.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivio.app.car.R;

public class BindPhoneDialogUtil {

	private Dialog dialog;
	private TextView okView;
	private TextView cancelView;
	private TextView titleView;
	private TextView messageView;
	/**
	 * Package-visible so other classes in this package can reach the callbacks given through
	 * setOkListener and setCancelListener; this class only stores them and never calls them
	 * itself.
	 */
	View.OnClickListener okListener;
    View.OnClickListener cancelListener;

	public BindPhoneDialogUtil(Context context) {
		initView(context);
	}

	private void initView(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_bindphone_dialogutil, null);
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialogutil_layout);
		titleView  = (TextView) view.findViewById(R.id.dialogutil_title);
		messageView  = (TextView) view.findViewById(R.id.dialogutil_message);
		cancelView = (TextView)view.findViewById(R.id.dialogutil_btncancel);
		okView = (TextView) view.findViewById(R.id.dialogutil_btnok);
		cancelView.setOnClickListener(new OkDismissListener(this));
		okView.setOnClickListener(new CancelDismissListener(this));
        dialog = new Dialog(context, R.style.bindphone_dialog);
        // Touches outside the dialog are ignored by default; setCancelOnTouchOutside can change
        // that later.
        dialog.setCanceledOnTouchOutside(false);
        // Only the inner dialogutil_layout becomes the content, stretched to full width and
        // wrapped to its content height.
        dialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public BindPhoneDialogUtil setCancelOnTouchOutside(boolean flag) {
        dialog.setCanceledOnTouchOutside(flag);
        return this;
    }

    public void setSystemOverlay() {
        // Call this before show, since a window's type is taken when the window is added.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
    }

	public BindPhoneDialogUtil setTitle(String title) {
		if (titleView != null) {
			titleView.setText(title);
		}
		return this;
	}

	public BindPhoneDialogUtil setMessage(String message) {
		if (messageView != null) {
			messageView.setText(message);
		}
		return this;
	}

	public BindPhoneDialogUtil setCancelText(String cancelText){
		if (cancelView != null) {
			cancelView.setText(cancelText);
		}
		return this;
	}
	public BindPhoneDialogUtil setCancelListener(View.OnClickListener cancelListener){
		this.cancelListener = cancelListener;
		return this;
	}
	public BindPhoneDialogUtil setOkText(String okText){
        if (okView != null) {
            okView.setText(okText);
        }
        return this;
    }
	public BindPhoneDialogUtil setOkListener(View.OnClickListener okListener){
        this.okListener = okListener;
        return this;
    }

    public boolean show() {
        boolean isSuccess = false;
        // Returns false if the dialog is already showing, so repeated calls do not stack.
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
