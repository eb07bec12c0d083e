/*
 * Moves focus from the account field to the password field when the keyboard's Next action fires.
 */
package com.quavivio.app.car.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditorActionListener2 implements TextView.OnEditorActionListener {

	final LoginActivity activity;

	EditorActionListener2(LoginActivity loginActivity) {
		this.activity=loginActivity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (EditorInfo.IME_ACTION_NEXT == actionId) {
			activity.mEditTextPassword.requestFocus();
			// The cursor goes to the trimmed length, which is never greater than the full length,
			// so the index is always valid.
			activity.mEditTextPassword.setSelection(activity.mEditTextPassword
					.getText().toString().trim().length());
		}
		// Every editor action is reported as handled, including actions other than Next.
		return true;
	}

}
