/*
 * Text watcher that tracks whether both registration inputs hold text and asks the screen to
 * refresh its submit state after every edit. It reads both fields on each change, so one watcher
 * instance can serve both inputs.
 */
package com.quavivio.app.car.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class RegisterFieldsWatcher implements TextWatcher {
    final ActRegisterActivity activity;

    RegisterFieldsWatcher(ActRegisterActivity actRegisterActivity) {
        this.activity = actRegisterActivity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The flags are set here because onTextChanged runs before afterTextChanged, so
        // updateSubmitState sees current values. Typing one letter into an empty first field sets
        // firstFilled to true first. Text made only of spaces still counts as filled.
        String first = activity.firstInput.getText().toString();
        if (TextUtils.isEmpty(first)) {
            activity.firstFilled = false;
        } else {
            activity.firstFilled = true;
        }
        String second = activity.secondInput.getText().toString();
        if (TextUtils.isEmpty(second)) {
            activity.secondFilled = false;
        } else {
            activity.secondFilled = true;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.updateSubmitState();
    }
}
