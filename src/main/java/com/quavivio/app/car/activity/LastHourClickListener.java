/*
 * Sets the history range to the hour that ends at the device's last GPS time, or at the current
 * time when none is known, and highlights its tab.
 */
package com.quavivio.app.car.activity;

import android.view.View;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

class LastHourClickListener implements View.OnClickListener {

	final HistoryParentActivity activity;

	LastHourClickListener(HistoryParentActivity historyParentActivity) {
		this.activity=historyParentActivity;
	}

	@Override
	public void onClick(View v) {
		activity.highlightTab(activity.extraText, activity.lastHourText);
		activity.extraText=activity.lastHourText;
		DateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm");
		long gpsTime=activity.device.state.gps_time;
		// Fall back to the current time when the device has no GPS time yet
		long endSec=gpsTime == 0L ? System.currentTimeMillis() / 1000L : gpsTime;
		Calendar calendar=Calendar.getInstance();
		// intervalSec always records the real current time, even when the range ends at an older
		// GPS time.
		activity.intervalSec=calendar.getTimeInMillis() / 1000L;
		calendar.setTimeInMillis(endSec * 1000L);
		String endTime=sdf.format(calendar.getTime());
		activity.endTimeSec=calendar.getTimeInMillis() / 1000L;
		int hour=calendar.get(Calendar.HOUR_OF_DAY);
		// At hour 0 the target hour is -1, so the lenient calendar rolls back to 23:xx on the
		// previous day.
		calendar.set(Calendar.HOUR_OF_DAY, hour - 1);
		String startTime=sdf.format(calendar.getTime());
		activity.startTimeSec=calendar.getTimeInMillis() / 1000L;
		// A preset range is marked as not user-chosen, so the query step skips validation.
		activity.loaded=false;
		activity.setTimeRange(startTime, endTime);
	}

}
