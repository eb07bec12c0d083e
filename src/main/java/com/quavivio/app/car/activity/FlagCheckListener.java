/*
 * Copies the checkbox state into the activity's initialized flag. PlaybackRunnable reads that flag
 * to skip the delay on points with an invalid speed.
 */
package com.quavivio.app.car.activity;

import android.widget.CompoundButton;

class FlagCheckListener implements CompoundButton.OnCheckedChangeListener {

	final HistoryParentActivity activity;

	FlagCheckListener(HistoryParentActivity historyParentActivity) {
		this.activity=historyParentActivity;
	}

	@Override
	public void onCheckedChanged(CompoundButton v, boolean checked) {
		activity.initialized=checked;
	}

}
