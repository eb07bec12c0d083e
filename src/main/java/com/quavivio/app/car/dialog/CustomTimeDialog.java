/*
 * Builds a ready-made AlertDialog with an hour picker and a minute picker, shows it through the
 * static show method and passes the picked values to a TimeSelectListener when OK is tapped.
 * Cancel closes the dialog without calling the listener.
 */
package com.quavivio.app.car.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.quavivio.app.car.R;

/**
 * Picks a custom tracking interval as hours (0-2) and minutes (0-59); OK hands them to the
 * listener.
 */
public class CustomTimeDialog {
    public interface TimeSelectListener {
        void onTimeSet(int hour, int minute);
    }

    private final AlertDialog dialog;

    /**
     * Private so that show is the only way to make one, and that way the dialog is always shown
     * right after it is built; the layout is inflated with no parent because AlertDialog attaches
     * it itself.
     */
    private CustomTimeDialog(Context context, final TimeSelectListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom_time, null);
        final NumberPicker hourPicker = view.findViewById(R.id.np_hour);
        final NumberPicker minutePicker = view.findViewById(R.id.np_minute);
        hourPicker.setMinValue(0);
        // Hours stop at 2, so the longest interval a user can pick is 2 h 59 min.
        hourPicker.setMaxValue(2);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        dialog = new AlertDialog.Builder(context).setTitle(R.string.custom_time_title).setView(view)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // A null listener is allowed: OK then just closes the dialog.
                        if (listener != null) {
                            listener.onTimeSet(hourPicker.getValue(), minutePicker.getValue());
                        }
                    }
                }).create();
    }

    public static CustomTimeDialog show(Context context, TimeSelectListener listener) {
        CustomTimeDialog d = new CustomTimeDialog(context, listener);
        d.dialog.show();
        return d;
    }

    /**
     * Safe to call more than once, since it only dismisses while the dialog is still on screen.
     */
    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
