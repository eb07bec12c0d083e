/*
 * TextWatcher that has the rebind dialog re-check its next button whenever the phone field's text
 * changes; it uses only the after-change hook, and it keeps the dialog so it can call back into
 * it.
 */
package com.quavivio.app.car.dialog;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-checks the next button of the rebind dialog whenever the phone number changes.
 */
class RebindTextWatcher implements TextWatcher {
    final RebindPhoneDialog dialog;

    RebindTextWatcher(RebindPhoneDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit, paste or deletion, so the button state always follows the final
        // text.
        dialog.updateNextButton();
    }
}
