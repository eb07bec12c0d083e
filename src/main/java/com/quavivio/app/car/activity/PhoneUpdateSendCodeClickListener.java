/*
 * Each click of the attached view calls verifyCode on the phone update activity; nothing from the
 * clicked view is read.
 */
package com.quavivio.app.car.activity;

import android.view.View;

class PhoneUpdateSendCodeClickListener implements View.OnClickListener {

    private final PhoneUpdateAndDeleteActivity activity;

    PhoneUpdateSendCodeClickListener(PhoneUpdateAndDeleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.verifyCode();
    }
}
