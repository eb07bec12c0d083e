/*
 * Opens the time picker for the start of the range, starting from the current startDate.
 * DateTimeConfirmListener writes the confirmed value back.
 */
package com.quavivio.app.car.activity;

import android.view.View;

class SelectStartClickListener implements View.OnClickListener {

	final HistoryParentActivity activity;

	SelectStartClickListener(HistoryParentActivity historyParentActivity) {
		this.activity=historyParentActivity;
	}

	@Override
	public void onClick(View v) {
		activity.showTimePicker(true, false, activity.startTimeText, activity.startDate);
	}

}
