/*
 * Handles clicks on the ad dialog's cancel view by dismissing the dialog it was given; this class
 * never reads owner.
 */
package com.quavivio.app.util;

import android.app.AlertDialog;
import android.view.View;

class PushAdvCloseListener implements View.OnClickListener {

	final AlertDialog dialog;
	final PushAdvDialog owner;
	
	PushAdvCloseListener(PushAdvDialog owner, AlertDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
