/*
 * Starts or pauses track playback from the play checkbox. When a track has ended, it restarts from
 * the beginning.
 */
package com.quavivio.app.car.activity;

import android.widget.CompoundButton;

class PlayCheckListener implements CompoundButton.OnCheckedChangeListener {

	final HistoryParentActivity activity;

	PlayCheckListener(HistoryParentActivity historyParentActivity) {
		this.activity=historyParentActivity;
	}

	@Override
	public void onCheckedChanged(CompoundButton v, boolean checked) {
		// At index 100 the track has finished. Checking play sets trackLoading and resets progress
		// to 0, so ProgressSeekListener treats the reset as a point change.
		if (activity.currentIndex == 100) {
			if (checked) {
				activity.trackLoading=true;
				activity.historySeekBar.setProgress(0);
			}
		}

		// A startTimeSec of 0 means no range has been chosen. The box is forced off, which calls
		// this listener again with false.
		if (activity.startTimeSec == 0) {
			v.setChecked(false);
			activity.paused=true;
		} else {
			if (checked) {
				activity.paused=false;
				synchronized (HistoryParentActivity.waitLock) {
					// notify wakes PlaybackRunnable, which is blocked on waitLock.
					HistoryParentActivity.waitLock.notify();
				}
			} else {
				activity.paused=true;
			}
		}

	}

}
