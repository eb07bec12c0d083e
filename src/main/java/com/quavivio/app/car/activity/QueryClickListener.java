/*
 * Runs the history query: it validates a user-chosen range, turns it into start and end seconds,
 * then closes the popup and loads the track.
 */
package com.quavivio.app.car.activity;

import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.quavivio.app.car.R;
import com.quavivio.app.framework.util.TimeFormatUtil;

import java.util.Calendar;
import java.util.Date;

class QueryClickListener implements View.OnClickListener {

	final HistoryParentActivity activity;

	QueryClickListener(HistoryParentActivity historyParentActivity) {
		this.activity=historyParentActivity;
	}

	@Override
	public void onClick(View v) {
		// Preset tabs already set their seconds and loaded to false, so only ranges chosen in the
		// picker are checked here.
		if (activity.loaded == true) {
			// Despite their names, startSec and endSec hold milliseconds.
			long startSec=TimeFormatUtil.toSeconds(activity.startTimeValue) * 1000L;
			long endSec=TimeFormatUtil.toSeconds(activity.endTimeValue) * 1000L;
			Calendar calendar=Calendar.getInstance();
			calendar.setTimeInMillis(startSec);
			// Adding the zone and DST offsets before dividing by one day gives a local day number.
			// At UTC+8, 23:30 UTC counts as the next local day.
			long startDay=(startSec + calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)) / 86400000L;
			calendar.setTimeInMillis(endSec);
			long endDay=(endSec + calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)) / 86400000L;
			if (startSec > endSec) {
				activity.showToast(activity.getString(R.string.choose_date_tip));
				return;
			}
			// Compares local calendar days; acrossDays "3" allows day 10 through day 12.
			if ((endDay - startDay) > (Integer.valueOf(activity.acrossDays) - 1)) {
				activity.showToast(activity.getString(R.string.across_days_tip, activity.acrossDays, activity.saveDataDays));
				return;
			}
			activity.startTimeSec=TimeFormatUtil.toSeconds(activity.startTimeValue);
			// Adds 100 seconds so points in the final minute are included. The result is capped at
			// the current time.
			activity.endTimeSec=TimeFormatUtil.toSeconds(activity.endTimeValue) + 100;
			activity.intervalSec=new Date().getTime() / 1000;
			if (activity.endTimeSec > activity.intervalSec) {
				activity.endTimeSec=activity.intervalSec;
			}
		}
		if (activity.bottomPopup != null && activity.bottomPopup.isShowing()) {
			try {
				// A dismiss failure is printed so that loading still goes ahead.
				activity.bottomPopup.dismiss();
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		}

		activity.loadYesterday();
		if (activity.panelLayout.getVisibility() == View.GONE) {
			activity.panelLayout.setVisibility(View.VISIBLE);
		}
		if (activity.totalTimeText.getVisibility() == View.VISIBLE) {
			activity.totalTimeText.setVisibility(View.GONE);
		}
	}

}
