package com.quavivio.app.car.activity;

import android.view.View;

/**
 * Asks the activity to request a verification code.
 */
class PhoneBindSendCodeClickListener implements View.OnClickListener {

    private final PhoneBindActivity activity;

    PhoneBindSendCodeClickListener(PhoneBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.requestCode();
    }
}
