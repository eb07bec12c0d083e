/*
 * Sets the history range to the whole day two days before today, from 00:00:00 to 23:59:59, and
 * highlights its tab.
 */
package com.quavivio.app.car.activity;

import android.view.View;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

class DayBeforeYesterdayClickListener implements View.OnClickListener {

	final HistoryParentActivity activity;

	DayBeforeYesterdayClickListener(HistoryParentActivity historyParentActivity) {
		this.activity=historyParentActivity;
	}

	@Override
	public void onClick(View v) {
		activity.highlightTab(activity.extraText, activity.beforeYesterdayText);
		activity.extraText=activity.beforeYesterdayText;
		DateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Calendar calendar=Calendar.getInstance();

		// Stores the current time before the calendar is moved back.
		activity.intervalSec=calendar.getTimeInMillis() / 1000L;
		int day=calendar.get(Calendar.DAY_OF_YEAR);
		// Calendar is lenient, so on day 1 or 2 of the year a target day of -1 or 0 rolls back
		// into the previous year.
		calendar.set(Calendar.DAY_OF_YEAR, day - 2);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		String startTime=sdf.format(calendar.getTime());
		activity.startTimeSec=calendar.getTimeInMillis() / 1000L;
		// Milliseconds keep their current value, and dividing by 1000 drops them.
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 59);
		String endTime=sdf.format(calendar.getTime());
		activity.endTimeSec=calendar.getTimeInMillis() / 1000L;
		// loaded=false tells QueryClickListener that this range needs no validation.
		activity.loaded=false;
		activity.setTimeRange(startTime, endTime);
	}

}
