/*
 * Listens to one text field and, after each change, writes whether the field is empty into the
 * activity's saveView; the two earlier callbacks do nothing.
 */
package com.quavivio.app.car.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the save button of the device field editor only while the field holds text.
 */
class InputWatcher implements TextWatcher {

	final DeviceInfoUpdateActivity activity;

	InputWatcher(DeviceInfoUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Whitespace counts as text here, so a field holding only spaces enables the button.
		activity.saveView.setEnabled(s.length() > 0);
	}
}
