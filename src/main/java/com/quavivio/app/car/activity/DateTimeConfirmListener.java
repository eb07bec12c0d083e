/*
 * Confirms the date-time dialog: it reads the five pickers, writes the chosen moment to the label
 * and to the start or end fields of the history activity, and then closes the dialog. A confirmed
 * pick sets loaded to true, which QueryClickListener uses to validate the range. It also clears
 * the quick-range tab highlight.
 */
package com.quavivio.app.car.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.simonvt.numberpicker.NumberPicker;

class DateTimeConfirmListener implements View.OnClickListener {

	final Dialog dialog;
	final HistoryParentActivity activity;
	final NumberPicker yearPicker;
	final NumberPicker monthPicker;
	final NumberPicker dayPicker;
	final NumberPicker hourPicker;
	final NumberPicker minutePicker;
	final TextView timeView;
	final boolean isStart;
	final boolean isEnd;

	DateTimeConfirmListener(HistoryParentActivity activity, NumberPicker yearPicker, NumberPicker monthPicker,
			NumberPicker dayPicker, NumberPicker hourPicker, NumberPicker minutePicker, TextView timeView,
			boolean isStart, boolean isEnd, Dialog dialog) {
		this.activity=activity;
		this.yearPicker=yearPicker;
		this.monthPicker=monthPicker;
		this.dayPicker=dayPicker;
		this.hourPicker=hourPicker;
		this.minutePicker=minutePicker;
		this.timeView=timeView;
		this.isEnd=isEnd;
		this.isStart=isStart;
		this.dialog=dialog;
	}

	@Override
	public void onClick(View v) {
		int year=yearPicker.getValue();
		int month=monthPicker.getValue();
		int day=dayPicker.getValue();
		int hour=hourPicker.getValue();
		int minute=minutePicker.getValue();
		// Zero padding fixes the field widths, so hour 7 and minute 5 are shown as "07:05".
		String myTime=String.format("%04d-%02d-%02d %02d:%02d", year, month, day, hour, minute);
		timeView.setText(myTime);

		Calendar calendar=Calendar.getInstance();
		// The month picker counts from 1 and Calendar counts from 0, so picker value 3 becomes
		// index 2. Seconds and milliseconds keep their current values, but dateStr drops them.
		calendar.set(year, month - 1, day, hour, minute);
		Date time=calendar.getTime();
		String dateStr=new SimpleDateFormat("yyyy-MM-dd HH:mm").format(time);
		// isStart is checked first, so if both flags were true, only the start fields would
		// change.
		if (isStart) {
			activity.startDate=time;
			activity.startTimeValue=dateStr;
		} else if (isEnd) {
			activity.endDate=time;
			activity.endTimeValue=dateStr;
		}
		// Marks the range as user-chosen. The highlightTab call with null and the null extraText
		// then leave no quick tab selected.
		activity.loaded=true;
		activity.highlightTab(activity.extraText, null);
		activity.extraText=null;

		dialog.dismiss();
	}

}
