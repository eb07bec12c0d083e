/*
 * Links the history seek bar to the playback state by recording each progress value as
 * currentIndex.
 */
package com.quavivio.app.car.activity;

import android.view.View;
import android.widget.SeekBar;

class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {

	final HistoryParentActivity activity;

	ProgressSeekListener(HistoryParentActivity historyParentActivity) {
		this.activity=historyParentActivity;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		activity.currentIndex=progress;
		if (progress == 100) {
			// Reaching 100 turns play off through the checkbox.
			activity.controlCheckBox.setChecked(false);
		}
		// Only user drags, or the programmatic reset flagged by trackLoading, move the shown
		// point. Updates made during playback only record the index.
		if (fromUser || activity.trackLoading) {
			activity.trackLoading=false;
			// The panel appears and the total-time text hides only for positions below the end.
			if (progress < 100) {
				if (activity.panelLayout.getVisibility() == View.GONE) {
					activity.panelLayout.setVisibility(View.VISIBLE);
				}
				if (activity.totalTimeText.getVisibility() == View.VISIBLE) {
					activity.totalTimeText.setVisibility(View.GONE);
				}
			}
			activity.onPointIndexChanged(progress);
		}
	}

}
