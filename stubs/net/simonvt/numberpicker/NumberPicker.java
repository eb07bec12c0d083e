// Stands in for net.simonvt.numberpicker.NumberPicker (the app's modified copy of the android-numberpicker
// backport, served only as an apklib of sources without setLabel/setEditText*): the framework NumberPicker
// with the backport's listener/formatter types and the copy's label and input-field switches.
package net.simonvt.numberpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

/**
 * Extends the framework NumberPicker, so it is an android.widget.NumberPicker and takes that
 * class's methods and styling, unlike the backport's published NumberPicker, which extends
 * LinearLayout and draws its own wheel.
 */
public class NumberPicker extends android.widget.NumberPicker {

    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    public interface Formatter {
        String format(int value);
    }

    private String label = "";

    public NumberPicker(Context context) {
        super(context);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        super.setOnValueChangedListener(listener == null ? null
                : (android.widget.NumberPicker picker, int oldVal, int newVal) ->
                        listener.onValueChange(NumberPicker.this, oldVal, newVal));
    }

    public void setFormatter(final Formatter formatter) {
        super.setFormatter(formatter == null ? null : formatter::format);
    }

    /** The unit shown after the value (e.g. "年"); the formatter puts it into each shown value. */
    public void setLabel(String label) {
        this.label = label == null ? "" : label;
        setContentDescription(this.label);
    }

    public String getLabel() {
        return label;
    }

    public void setEditTextFocusable(boolean focusable) {
        EditText input = findInput(this);
        if (input != null) {
            input.setFocusable(focusable);
            input.setFocusableInTouchMode(focusable);
        }
    }

    public void setEditTextEnabled(boolean enabled) {
        EditText input = findInput(this);
        if (input != null) {
            input.setEnabled(enabled);
        }
    }

    private static EditText findInput(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EditText) {
                return (EditText) child;
            }
            if (child instanceof ViewGroup) {
                EditText found = findInput((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
