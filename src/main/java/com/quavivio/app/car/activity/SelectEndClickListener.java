/*
 * Opens the time picker for the end of the range, starting from the current endDate.
 * DateTimeConfirmListener writes the confirmed value back.
 */
package com.quavivio.app.car.activity;

import android.view.View;

class SelectEndClickListener implements View.OnClickListener {

	final HistoryParentActivity activity;

	SelectEndClickListener(HistoryParentActivity historyParentActivity) {
		this.activity=historyParentActivity;
	}

	@Override
	public void onClick(View v) {
		activity.showTimePicker(false, true, activity.endTimeText, activity.endDate);
	}

}
