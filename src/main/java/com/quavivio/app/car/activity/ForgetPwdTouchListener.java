/*
 * Hides the soft keyboard when the main layout is touched.
 */
package com.quavivio.app.car.activity;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Touch listener for ForgetPwdActivity.
 */
class ForgetPwdTouchListener implements View.OnTouchListener {
    final ForgetPwdActivity activity;

    ForgetPwdTouchListener(ForgetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Moving focus to the main layout takes it away from the input fields.
        activity.mainLayoutView.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        // Returning true marks the touch as handled by this listener.
        return true;
    }
}
