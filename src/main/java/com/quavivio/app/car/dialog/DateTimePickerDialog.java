/*
 * Shows a bottom-anchored dialog with a date picker and a 24-hour time picker and reports the
 * chosen values through OnDateTimeSetListener. The constructor inflates the layout, narrows the
 * inner number pickers so they share the screen width, presets both pickers from initialMillis and
 * wires cancel to dismiss and ok to confirm. The showDialog factories construct and show in one
 * step.
 */
package com.quavivio.app.car.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import com.quavivio.app.car.R;
import com.quavivio.app.util.DisplayUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateTimePickerDialog {

    private Dialog dialog;
    private DatePicker datePicker;
    private TimePicker timePicker;
    private OnDateTimeSetListener listener;
    private View okView;
    private View cancelView;
    private Context context;
    private long initialMillis;

    public DateTimePickerDialog(Context context, long initialMillis, OnDateTimeSetListener listener) {
        this.context = context;
        this.listener = listener;
        this.initialMillis = initialMillis;

        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_date_time, null);

        this.cancelView = contentView.findViewById(R.id.cancel);
        this.okView = contentView.findViewById(R.id.ok);
        this.datePicker = (DatePicker) contentView.findViewById(R.id.date_picker);
        this.timePicker = (TimePicker) contentView.findViewById(R.id.time_picker);
        this.timePicker.setIs24HourView(true);

        resizePickers(this.datePicker);
        resizePickers(this.timePicker);
        // Must follow the findViewById calls, since it writes to both pickers.
        initDateTime();

        this.dialog = new Dialog(context, R.style.dialog_date_time_style);
        Window window = this.dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.AnimBottom);
        }

        this.dialog.setContentView(contentView);

        this.cancelView.setOnClickListener(v -> this.dismiss());
        this.okView.setOnClickListener(v -> this.confirm());
    }

    public void show() {
        if (this.dialog != null) {
            this.dialog.show();
        }
    }

    public void dismiss() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    /**
     * DatePicker's month is 0-based and is passed on unchanged, so listeners receive 0 for
     * January; the hour is 0 to 23 from the 24-hour picker.
     */
    private void confirm() {
        int year = this.datePicker.getYear();
        int month = this.datePicker.getMonth();
        int day = this.datePicker.getDayOfMonth();
        int hour = this.timePicker.getCurrentHour();
        int minute = this.timePicker.getCurrentMinute();

        if (this.listener != null) {
            this.listener.onDateTimeSet(year, month, day, hour, minute);
        }

        // The listener runs before dismiss, and a null listener still closes the dialog.
        this.dismiss();
    }

    private void initDateTime() {
        // Zero or a negative value leaves both pickers at the widgets' own defaults; the
        // showDialog overload without a time passes 0.
        if (this.initialMillis > 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(this.initialMillis);

            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);

            // No change listener is attached; confirm reads the picker values directly when ok is
            // clicked.
            this.datePicker.init(year, month, day, null);
            this.timePicker.setCurrentHour(hour);
            this.timePicker.setCurrentMinute(minute);
        }
    }

    private void resizePickers(FrameLayout layout) {
        List<NumberPicker> pickers = findNumberPickers((ViewGroup) layout);
        for (NumberPicker picker : pickers) {
            this.resizePicker(picker);
        }
    }

    // Shares the screen width among the five date and time pickers
    private void resizePicker(NumberPicker picker) {
        // The context must be an Activity or this cast throws ClassCastException.
        Activity activity = (Activity) this.context;
        int screenWidth = DisplayUtil.getScreenWidth(activity);
        int margin = DisplayUtil.dipToPx(this.context, 10.0F);
        // With a 1080-pixel screen and a 10 dp margin of 30 pixels, each picker gets (1080 - 420)
        // / 5 = 132 pixels; the -2 height is WRAP_CONTENT.
        int width = (screenWidth - margin * 14) / 5;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, -2);
        params.setMargins(margin, 0, margin, 0);
        picker.setLayoutParams(params);
    }

    // Returns the direct pickers of the group, or those of the first nested layout that has any
    private List<NumberPicker> findNumberPickers(ViewGroup viewGroup) {
        List<NumberPicker> pickers = new ArrayList<>();

        if (viewGroup != null) {
            // Only LinearLayout children are searched further; other view groups are skipped, and
            // a nested match returns at once, dropping pickers collected earlier at this level.
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                if (child instanceof NumberPicker) {
                    pickers.add((NumberPicker) child);
                } else if (child instanceof LinearLayout) {
                    List<NumberPicker> childPickers = this.findNumberPickers((ViewGroup) child);
                    if (childPickers.size() > 0) {
                        return childPickers;
                    }
                }
            }
        }

        return pickers;
    }

    /**
     * Passing 0 means no initial time, so initDateTime leaves the pickers untouched.
     */
    public static DateTimePickerDialog showDialog(Context context, OnDateTimeSetListener listener) {
        return showDialog(context, 0L, listener);
    }

    public static DateTimePickerDialog showDialog(Context context, long initialMillis, OnDateTimeSetListener listener) {
        DateTimePickerDialog dialog = new DateTimePickerDialog(context, initialMillis, listener);
        dialog.show();
        return dialog;
    }

    public interface OnDateTimeSetListener {
        void onDateTimeSet(int year, int month, int day, int hour, int minute);
    }
}
