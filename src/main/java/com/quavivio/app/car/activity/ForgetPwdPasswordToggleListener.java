/*
 * Switches the new-password field between visible and masked text as its toggle changes.
 */
package com.quavivio.app.car.activity;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

/**
 * Password visibility toggle listener for ForgetPwdActivity.
 */
class ForgetPwdPasswordToggleListener implements CompoundButton.OnCheckedChangeListener {
    final ForgetPwdActivity activity;

    ForgetPwdPasswordToggleListener(ForgetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked uses HideReturnsTransformationMethod, so the characters show. Unchecked masks
        // them with PasswordTransformationMethod.
        activity.etNewPassword.setTransformationMethod(isChecked ?
                HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        // The cursor goes to the trimmed length. For "ab  " (length 4) it lands at 2, before the
        // trailing spaces.
        activity.etNewPassword.setSelection(activity.etNewPassword.getText().toString().trim().length());
    }
}
