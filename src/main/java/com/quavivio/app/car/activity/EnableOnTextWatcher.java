/*
 * Enables the confirm button in white while nameInput holds text, and otherwise disables it with
 * faded text.
 */
package com.quavivio.app.car.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

class EnableOnTextWatcher implements TextWatcher {

	final LogInInnerActivity activity;

	EnableOnTextWatcher(LogInInnerActivity logInInnerActivity) {
		this.activity=logInInnerActivity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Reads nameInput directly rather than s, so the watcher gives the same result whichever
		// field it is attached to.
		if (activity.nameInput.getText().length() > 0) {
			// Recolours only when the button is actually switching to enabled.
			if (!activity.confirmView.isEnabled()) {
				activity.confirmView.setEnabled(true);
				activity.confirmView.setTextColor(Color.rgb(255, 255, 255));
			}
		} else {
			activity.confirmView.setEnabled(false);
			// Alpha 0xb2 is 178 out of 255, which is about 70 percent opacity.
			activity.confirmView.setTextColor(Color.argb(0xb2, 255, 255, 255));
		}
	}
}
