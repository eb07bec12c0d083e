/*
 * Forces the soft keyboard open for the dialog's account field. It reads dialog.context and
 * accountEdit, so it must run after the three-argument constructor and onCreate have set them.
 */
package com.quavivio.app.car.widget;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowInputRunnable implements Runnable {
	
	final BindQQDialog dialog;
	
	ShowInputRunnable(BindQQDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		InputMethodManager im = (InputMethodManager) dialog.context.getSystemService(Context.INPUT_METHOD_SERVICE);
		im.showSoftInput(dialog.accountEdit, InputMethodManager.SHOW_FORCED);
	}

}
