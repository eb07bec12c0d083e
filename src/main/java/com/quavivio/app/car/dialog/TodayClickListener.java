/*
 * Sets the popup's range to today from midnight up to now, marks it as preset index 1 and displays
 * it.
 */
package com.quavivio.app.car.dialog;

import android.view.View;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

class TodayClickListener implements View.OnClickListener {

    final HistoryTimePopup owner;

    TodayClickListener(HistoryTimePopup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.selectTab(owner.selectedView, owner.todayView);
        owner.selectedView = owner.todayView;

        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar calendar = Calendar.getInstance();
        owner.currentTime = calendar.getTimeInMillis() / 1000L;
        // Formatted and stored before the calendar is moved back to midnight, so the end text and
        // endTime hold the current time, the same as currentTime.
        String endTimeStr = dateFormat.format(calendar.getTime());

        owner.endTime = calendar.getTimeInMillis() / 1000L;
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        String startTimeStr = dateFormat.format(calendar.getTime());
        // Dividing by 1000 drops the leftover milliseconds, giving the exact midnight second.
        owner.startTime = calendar.getTimeInMillis() / 1000L;

        owner.isCustomRange = false;
        owner.selectedIndex = 1;

        owner.setTimeRange(startTimeStr, endTimeStr);
    }
}
