/*
 * Resets the login screen when its main layout is touched. Focus moves to the layout, the account
 * drop-down closes and the history box is unchecked. The password and statement areas reappear and
 * the soft keyboard is hidden.
 */
package com.quavivio.app.car.activity;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class LoginTouchHideKeyboardListener implements View.OnTouchListener {

    final LoginActivity activity;

    LoginTouchHideKeyboardListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.mainLayoutView.requestFocus();
        activity.mCheckBoxHistory.setChecked(false);
        activity.llPasswordArea.setVisibility(View.VISIBLE);
        activity.llPersonStatement.setVisibility(View.VISIBLE);
        activity.llShowAccounts.setVisibility(View.GONE);
        // 隐藏键盘
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        // Returning true consumes the touch, so the view receives no further handling for this
        // event.
        return true;
    }
}
