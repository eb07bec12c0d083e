/*
 * Limits the day picker's maximum to the length of the chosen month. The other picker's value goes
 * first and the new value second, which is the reverse of ReversePickerMaxListener.
 */
package com.quavivio.app.car.activity;

import net.simonvt.numberpicker.NumberPicker;

class PickerMaxListener implements NumberPicker.OnValueChangeListener {

	final HistoryParentActivity activity;
	final NumberPicker picker;
	final NumberPicker otherPicker;

	PickerMaxListener(HistoryParentActivity activity,NumberPicker picker,NumberPicker otherPicker) {
		this.activity=activity;
		this.picker=picker;
		this.otherPicker=otherPicker;
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		// The field picker, not the callback's picker parameter, is the one whose maximum is
		// changed.
		this.picker.setMaxValue(activity.daysInMonth(otherPicker.getValue(), newVal));
	}

}
