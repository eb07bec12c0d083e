/*
 * Sets the history range from midnight today up to now and highlights the Today tab.
 */
package com.quavivio.app.car.activity;

import android.view.View;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

class TodayClickListener implements View.OnClickListener {
	final HistoryParentActivity activity;

	TodayClickListener(HistoryParentActivity historyParentActivity) {
		this.activity=historyParentActivity;
	}

	@Override
	public void onClick(View v) {
		activity.highlightTab(activity.extraText, activity.todayText);
		activity.extraText=activity.todayText;
		DateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Calendar calendar=Calendar.getInstance();
		// intervalSec and endTimeSec both come from the same reading of now, so they are equal.
		activity.intervalSec=calendar.getTimeInMillis() / 1000L;
		String endTime=sdf.format(calendar.getTime());
		activity.endTimeSec=calendar.getTimeInMillis() / 1000L;

		// Milliseconds are not reset, and the division by 1000 drops them.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);

		String startTime=sdf.format(calendar.getTime());
		activity.startTimeSec=calendar.getTimeInMillis() / 1000L;
		// A preset range is marked as not user-chosen, so the query step skips validation.
		activity.loaded=false;
		activity.setTimeRange(startTime, endTime);
	}
}
