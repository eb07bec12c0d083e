/*
 * Receives a date and time chosen in DateTimePickerDialog for SelectDateHistory2Activity; isStart
 * decides whether it sets the start or the end of the history range. It sets dateType to 5, stores
 * the time in startMillis or endMillis and shows it formatted in the matching text view. It also
 * removes the highlighted look from the selected preset tab.
 */
package com.quavivio.app.car.activity;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.quavivio.app.car.R;
import com.quavivio.app.car.dialog.DateTimePickerDialog;

import java.util.Calendar;

class DatePickedCallback implements DateTimePickerDialog.OnDateTimeSetListener {

    final SelectDateHistory2Activity activity;
    final boolean isStart;

    DatePickedCallback(SelectDateHistory2Activity activity, boolean isStart) {
        this.activity = activity;
        this.isStart = isStart;
    }

    @Override
    public void onDateTimeSet(int year, int month, int date, int hourOfDay, int minute) {
        // Tab selection writes the tab position into this same field, so preset ranges and picked
        // ranges share dateType.
        activity.dateType = 5;
        // getInstance starts from the current time, so seconds and milliseconds would keep current
        // values unless they are set below.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, date);
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        if (isStart) {
            // The start is rounded down to the minute, for example 10:15 becomes 10:15:00.000.
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            activity.startMillis = calendar.getTimeInMillis();
            activity.mStartTxt.setText(activity.formatDate(calendar.getTime()));
        } else {
            // The end moves to the last second of the minute, for example 10:15 becomes 10:15:59
            // plus 59 ms.
            calendar.set(Calendar.SECOND, 59);
            calendar.set(Calendar.MILLISECOND, 59);
            activity.endMillis = calendar.getTimeInMillis();
            activity.mEndTxt.setText(activity.formatDate(calendar.getTime()));
        }
        // 把当前选中项置为未选中样式
        TabLayout.Tab tabAt = activity.mTabLayout.getTabAt(activity.mTabLayout.getSelectedTabPosition());
        // The tab stays selected in TabLayout and only its look changes, so tapping it again
        // arrives in onTabReselected.
        if (tabAt != null && tabAt.getCustomView() != null) {
            View customView = tabAt.getCustomView();
            View root = customView.findViewById(R.id.root);
            TextView textView = (TextView) customView.findViewById(R.id.text);
            root.setBackgroundDrawable(null);
            textView.setTextColor(activity.getResources().getColor(R.color.text_black));
        }
    }
}
