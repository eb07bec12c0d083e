/*
 * Resets the day picker's maximum whenever the watched picker changes, passing the new value first
 * and the month picker's current value second to getDaysInMonth.
 */
package com.quavivio.app.car.dialog;

import net.simonvt.numberpicker.NumberPicker;

class MaxDaySyncListener implements NumberPicker.OnValueChangeListener {

    final HistoryTimePopup owner;
    final NumberPicker dayPicker;
    final NumberPicker monthPicker;

    MaxDaySyncListener(HistoryTimePopup owner, NumberPicker dayPicker, NumberPicker monthPicker) {
        this.owner = owner;
        this.dayPicker = dayPicker;
        this.monthPicker = monthPicker;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        dayPicker.setMaxValue(owner.getDaysInMonth(newVal, monthPicker.getValue()));
    }
}
