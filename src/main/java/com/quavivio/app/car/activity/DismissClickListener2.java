/*
 * Closes the given dialog on click without touching the history activity's state.
 */
package com.quavivio.app.car.activity;

import android.app.Dialog;
import android.view.View;

class DismissClickListener2 implements View.OnClickListener {

	final HistoryParentActivity activity;
	final Dialog dialog;

	DismissClickListener2(HistoryParentActivity historyParentActivity, Dialog dialog) {
		this.activity=historyParentActivity;
		this.dialog=dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
