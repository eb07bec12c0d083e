/*
 * Closes the given CustomDialog, then reports the register view's current selectedValue through
 * onDialogClosed if a callback is set.
 */
package com.quavivio.app.car.widget;

import android.view.View;

import com.quavivio.app.car.tabinfo.CustomDialog;

class DismissClickListener implements View.OnClickListener {
	
	final ActRegisterView registerView;
	final CustomDialog dialog;
	
	
	DismissClickListener(ActRegisterView registerView, CustomDialog dialog) {
		this.registerView = registerView;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (registerView.callback != null) {
			registerView.callback.onDialogClosed(registerView.selectedValue);
		}
	}

}
