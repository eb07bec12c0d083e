/*
 * Loading-dialog callback for the inner login screen whose cancel and fail handlers do nothing, so
 * the dialog closes without changing any state.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;

import com.quavivio.app.framework.widget.LoadingDialog;

class EmptyDialogListener implements LoadingDialog.DialogCallback {

	final LogInInnerActivity activity;

	EmptyDialogListener(LogInInnerActivity logInInnerActivity) {
		this.activity=logInInnerActivity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}

	@Override
	public void onFail(DialogInterface dialog) {
	}

}
