/*
 * Each click asks the update activity's codeTimer to send a code to the phoneWord value held at
 * that moment, ignoring the clicked view.
 */
package com.quavivio.app.car.activity;

import android.view.View;

class PhoneUpdateSubmitClickListener implements View.OnClickListener {

    private final PhoneUpdateAndDeleteActivity activity;

    PhoneUpdateSubmitClickListener(PhoneUpdateAndDeleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.codeTimer.sendCode(activity.phoneWord);
    }
}
