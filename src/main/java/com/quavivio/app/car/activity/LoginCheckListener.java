/*
 * Toggles the saved-account history list whenever the login checkbox changes.
 */
package com.quavivio.app.car.activity;

import android.widget.CompoundButton;

class LoginCheckListener implements CompoundButton.OnCheckedChangeListener {

	final LoginActivity activity;

	 LoginCheckListener(LoginActivity loginActivity) {
		this.activity=loginActivity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.toggleAccountHistory();
	}

}
