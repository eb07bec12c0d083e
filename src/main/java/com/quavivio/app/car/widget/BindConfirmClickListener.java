/*
 * Handles the confirm button of BindQQDialog. It copies both fields' text into the dialog's
 * account and password, then reports empty input to the callback. With both fields filled, it
 * hides the soft keyboard and passes the values to onConfirm.
 */
package com.quavivio.app.car.widget;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.quavivio.app.framework.util.StringUtils;

class BindConfirmClickListener implements View.OnClickListener {
	
	final BindQQDialog dialog;
	
	BindConfirmClickListener(BindQQDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.account = dialog.accountEdit.getText().toString();
		dialog.password = dialog.passwordEdit.getText().toString();

		if (StringUtils.isEmpty(dialog.account)
				|| StringUtils.isEmpty(dialog.password)) {
			if (dialog.callback != null) {
				dialog.callback.onEmptyInput();
			}
		} else {
			// Without a callback, a filled-in click does nothing at all, not even hiding the
			// keyboard.
			if (dialog.callback != null) {
				InputMethodManager imm = (InputMethodManager) dialog.context.getSystemService(Context.INPUT_METHOD_SERVICE);
		        if (imm != null) {
		        	// The keyboard is hidden before onConfirm runs, so it is already down whatever
		        	// the callback does next.
		        	imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		        }
		        
		        dialog.callback.onConfirm(dialog.account, dialog.password);
			}
		}
	}

}
