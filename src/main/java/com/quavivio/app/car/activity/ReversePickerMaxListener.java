/*
 * Updates the day picker's maximum whenever its paired picker changes. The new value goes first
 * and the other picker's value second, the reverse of PickerMaxListener.
 */
package com.quavivio.app.car.activity;

import net.simonvt.numberpicker.NumberPicker;

class ReversePickerMaxListener implements NumberPicker.OnValueChangeListener {

	final HistoryParentActivity activity;
	final NumberPicker picker;
	final NumberPicker otherPicker;

	ReversePickerMaxListener(HistoryParentActivity activity,NumberPicker picker,NumberPicker otherPicker) {
		this.activity=activity;
		this.picker=picker;
		this.otherPicker=otherPicker;
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		// The field picker is the one updated, not the picker that fired the event.
		this.picker.setMaxValue(activity.daysInMonth(newVal, otherPicker.getValue()));
	}

}
