/*
 * Calls the phone bind activity's submitBind on every click of the attached view; the clicked view
 * itself is not read.
 */
package com.quavivio.app.car.activity;

import android.view.View;

class PhoneBindVerifyClickListener implements View.OnClickListener {

    private final PhoneBindActivity activity;

    PhoneBindVerifyClickListener(PhoneBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitBind();
    }
}
