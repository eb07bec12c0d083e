/*
 * Sets the history range to the whole of yesterday, from 00:00:00 to 23:59:59, and highlights the
 * Yesterday tab.
 */
package com.quavivio.app.car.activity;

import android.view.View;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

class YesterdayClickListener implements View.OnClickListener {

	final HistoryParentActivity activity;

	YesterdayClickListener(HistoryParentActivity historyParentActivity) {
		this.activity=historyParentActivity;
	}

	@Override
	public void onClick(View v) {
		activity.highlightTab(activity.extraText, activity.yesterdayText);
		activity.extraText=activity.yesterdayText;
		DateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Calendar calendar=Calendar.getInstance();
		// Stores the current time before the calendar is moved back a day.
		activity.intervalSec=calendar.getTimeInMillis() / 1000L;

		int day=calendar.get(Calendar.DAY_OF_YEAR);
		// On the first day of the year, day 0 rolls the lenient calendar back to the last day of
		// the previous year.
		calendar.set(Calendar.DAY_OF_YEAR, day - 1);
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
		// A preset range is marked as not user-chosen, so the query step skips validation.
		activity.loaded=false;
		activity.setTimeRange(startTime, endTime);
	}

}
