/*
 * Handles confirmation in the custom time picker dialog: it reads the five pickers, shows the
 * chosen time in the given text view, stores it as the popup's start or end, and switches the
 * popup to custom-range mode before closing the picker dialog.
 */
package com.quavivio.app.car.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.simonvt.numberpicker.NumberPicker;

class CustomRangeConfirmListener implements View.OnClickListener {

    final HistoryTimePopup owner;
    final NumberPicker yearPicker;
    final NumberPicker monthPicker;
    final NumberPicker dayPicker;
    final NumberPicker hourPicker;
    final NumberPicker minutePicker;
    final TextView timeView;
    final boolean isStartSelect;
    final boolean isEndSelect;
    final Dialog dialog;

    CustomRangeConfirmListener(HistoryTimePopup owner, NumberPicker yearPicker,
                               NumberPicker monthPicker, NumberPicker dayPicker,
                               NumberPicker hourPicker, NumberPicker minutePicker,
                               TextView timeView, boolean isStartSelect,
                               boolean isEndSelect, Dialog dialog) {
        this.owner = owner;
        this.yearPicker = yearPicker;
        this.monthPicker = monthPicker;
        this.dayPicker = dayPicker;
        this.hourPicker = hourPicker;
        this.minutePicker = minutePicker;
        this.timeView = timeView;
        this.isStartSelect = isStartSelect;
        this.isEndSelect = isEndSelect;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        int year = yearPicker.getValue();
        int month = monthPicker.getValue();
        int day = dayPicker.getValue();
        int hour = hourPicker.getValue();
        int minute = minutePicker.getValue();

        // Pads each field, so month 3, day 5, hour 9, minute 7 show as -03-05 09:07 after the
        // four-digit year.
        String time = String.format("%04d-%02d-%02d %02d:%02d", year, month, day, hour, minute);
        timeView.setText(time);

        Calendar calendar = Calendar.getInstance();
        // Calendar months count from 0, so the 1-based picker month is shifted by one; seconds and
        // milliseconds keep the current time's values.
        calendar.set(year, month - 1, day, hour, minute);
        Date date = calendar.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String formattedTime = format.format(date);

        // If neither flag is set, only the text view and the tab state change.
        if (isStartSelect) {
            owner.startDate = date;
            owner.startText = formattedTime;
        } else if (isEndSelect) {
            owner.endDate = date;
            owner.endText = formattedTime;
        }

        owner.isCustomRange = true;
        owner.selectedIndex = 4;
        // selectTab gets no new tab and selectedView is cleared, so no preset stays current; index
        // 4 is the custom entry in ConfirmClickListener's name switch.
        owner.selectTab(owner.selectedView, null);
        owner.selectedView = null;
        dialog.dismiss();
    }
}
