/*
 * Each click of the attached view calls submitCode on the phone update activity; nothing from the
 * clicked view is read.
 */
package com.quavivio.app.car.activity;

import android.view.View;

class PhoneUpdateVerifyClickListener implements View.OnClickListener {

    private final PhoneUpdateAndDeleteActivity activity;

    PhoneUpdateVerifyClickListener(PhoneUpdateAndDeleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitCode();
    }
}
