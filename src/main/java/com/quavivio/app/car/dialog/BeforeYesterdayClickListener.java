/*
 * Sets the HistoryTimePopup's range to the full day two days ago, 00:00:00 to 23:59:59, marks it
 * as a preset and displays it.
 */
package com.quavivio.app.car.dialog;

import android.view.View;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

class BeforeYesterdayClickListener implements View.OnClickListener {

    final HistoryTimePopup owner;

    BeforeYesterdayClickListener(HistoryTimePopup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.selectTab(owner.selectedView, owner.beforeYesterdayView);
        owner.selectedView = owner.beforeYesterdayView;

        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar calendar = Calendar.getInstance();
        owner.currentTime = calendar.getTimeInMillis() / 1000L;
        // The calendar is lenient, so on the first day of the year this becomes day -1, which
        // rolls to the second-to-last day of the previous year.
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 2);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        String startTimeStr = dateFormat.format(calendar.getTime());
        // Dividing by 1000 drops the leftover milliseconds, so startTime is the exact midnight
        // second.
        owner.startTime = calendar.getTimeInMillis() / 1000L;

        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        String endTimeStr = dateFormat.format(calendar.getTime());
        owner.endTime = calendar.getTimeInMillis() / 1000L;

        owner.isCustomRange = false;
        owner.selectedIndex = 3;

        owner.setTimeRange(startTimeStr, endTimeStr);
    }
}
