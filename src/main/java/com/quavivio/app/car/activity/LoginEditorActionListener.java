/*
 * Starts a login attempt when the keyboard's Done action is pressed in a login input field.
 */
package com.quavivio.app.car.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class LoginEditorActionListener implements TextView.OnEditorActionListener {

    final LoginActivity activity;

    LoginEditorActionListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (EditorInfo.IME_ACTION_DONE == actionId) {
            activity.attemptLogin();
        }
        // Returning true consumes every editor action, including ones other than Done.
        return true;
    }
}
