/*
 * Untitled dialog that collects an account and password. onCreate inflates the layout and
 * schedules ShowInputRunnable to raise the keyboard for the account field 300 ms later. It also
 * attaches BindConfirmClickListener, which reads and writes these package-visible fields directly
 * and reports to the BindQQCallback.
 */
package com.quavivio.app.car.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Button;

import com.quavivio.app.car.R;

public class BindQQDialog extends Dialog {

	Context context;

	ClearEditView accountEdit;
	ClearEditView passwordEdit;

	private Button confirmButton;

	BindQQCallback callback;
	
	String account;
	String password;
	
	private Handler handler = new Handler();

	/**
	 * This constructor leaves context and callback null; the keyboard runnable and confirm
	 * listener read context, so use the three-argument constructor when they run.
	 */
	public BindQQDialog(Context context) {
		super(context);
	}

	public BindQQDialog(Context context, int theme, BindQQCallback callback) {
		super(context, theme);
		this.context = context;
		this.callback = callback;
		this.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_qq_layout);

		confirmButton = (Button) findViewById(R.id.confirmToBindQQBtn);
		
		accountEdit = (ClearEditView) findViewById(R.id.et_account);
		passwordEdit = (ClearEditView) findViewById(R.id.et_pass);
		
		// Posted to the handler created with the dialog, so the keyboard request runs 300 ms after
		// onCreate instead of during it.
		handler.postDelayed(new ShowInputRunnable(this), 300);

		confirmButton.setOnClickListener(new BindConfirmClickListener(this));
	}


	/**
	 * onEmptyInput fires when either field is empty, and onConfirm receives both values otherwise.
	 */
	public interface BindQQCallback {
		void onConfirm(String account, String password);

		void onEmptyInput();
	}
}
