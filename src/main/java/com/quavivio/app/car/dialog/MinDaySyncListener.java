/*
 * Resets the target picker's maximum to getDaysInMonth of the source picker's value and the
 * watched picker's new value, so the target's upper bound follows each change.
 */
package com.quavivio.app.car.dialog;

import net.simonvt.numberpicker.NumberPicker;

class MinDaySyncListener implements NumberPicker.OnValueChangeListener {

    final HistoryTimePopup owner;
    final NumberPicker targetPicker;
    final NumberPicker sourcePicker;

    MinDaySyncListener(HistoryTimePopup owner, NumberPicker targetPicker, NumberPicker sourcePicker) {
        this.owner = owner;
        this.targetPicker = targetPicker;
        this.sourcePicker = sourcePicker;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        targetPicker.setMaxValue(owner.getDaysInMonth(sourcePicker.getValue(), newVal));
    }
}
