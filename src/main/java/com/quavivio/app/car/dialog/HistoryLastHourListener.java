/*
 * Selects the last-hour tab of HistoryTimePopup and fills its range with the hour that ends at the
 * device's GPS time, or at the phone clock when that time is 0. It writes start, end and current
 * time into the popup in seconds. It also clears the custom-range flag and sets selectedIndex to
 * 0, which matches TYPE_LAST_HOUR.
 */
package com.quavivio.app.car.dialog;

import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class HistoryLastHourListener implements View.OnClickListener {
    final HistoryTimePopup popup;

    HistoryLastHourListener(HistoryTimePopup historyTimePopup){
        this.popup = historyTimePopup;
    }

    @Override
    public void onClick(View v) {
        // selectTab needs the old selectedView to restore its normal style, so it runs before
        // selectedView is replaced.
        this.popup.selectTab(this.popup.selectedView, this.popup.lastHourView);
        this.popup.selectedView = this.popup.lastHourView;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long nowTime = this.popup.device.state.gps_time;
        if (nowTime == 0) {
            nowTime = System.currentTimeMillis() / 1000;
        }

        Calendar calendar = Calendar.getInstance();
        // currentTime always follows the phone clock, while start and end below follow the GPS
        // time when it is present.
        this.popup.currentTime = calendar.getTimeInMillis() / 1000;
        calendar.setTimeInMillis(nowTime * 1000);
        String endText = sdf.format(calendar.getTime());
        this.popup.endTime = calendar.getTimeInMillis() / 1000;
        int nowHour = calendar.get(Calendar.HOUR_OF_DAY);
        // Calendar is lenient, so at hour 0 this rolls back to hour 23 of the previous day; an end
        // of 00:20 gives a start of 23:20 the day before.
        calendar.set(Calendar.HOUR_OF_DAY, nowHour - 1);
        String startText = sdf.format(calendar.getTime());
        this.popup.startTime = calendar.getTimeInMillis() / 1000;
        this.popup.isCustomRange = false;
        this.popup.selectedIndex = 0;
        this.popup.setTimeRange(startText, endText);
    }
}
