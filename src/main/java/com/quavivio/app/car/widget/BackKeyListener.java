package com.quavivio.app.car.widget;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * This class is used for listening to the key click on progress dialog
 * 
 */
class BackKeyListener implements DialogInterface.OnKeyListener {
	final ProgressDialogHelper owner;

	BackKeyListener(ProgressDialogHelper owner) { this.owner = owner; }

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			owner.backPressed = true;
		} else {
			owner.backPressed = false;
		}
		// Returns false so the dialog still handles the key, and back still cancels it.
		return false;
	}
}
