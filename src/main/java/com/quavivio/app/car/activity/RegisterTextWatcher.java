/*
 * Tracks whether each of the two registration inputs holds text and asks the activity to update
 * its submit state after every edit.
 */
package com.quavivio.app.car.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class RegisterTextWatcher implements TextWatcher {
    final CommActRegisterActivity activity;
    RegisterTextWatcher(CommActRegisterActivity activity){
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only the focused input's flag is updated; if neither input has focus, both flags keep
        // their values.
        if (activity.firstInput.isFocused()) {
            if (TextUtils.isEmpty(activity.firstInput.getText().toString())) {
                activity.firstHasText = false;
            } else {
                activity.firstHasText = true;
            }
        } else if (activity.secondInput.isFocused()) {
            if (TextUtils.isEmpty(activity.secondInput.getText().toString())) {
                activity.secondHasText = false;
            } else {
                activity.secondHasText = true;
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after onTextChanged for the same edit, so both flags are already current here.
        activity.updateSubmitState();
    }
}
