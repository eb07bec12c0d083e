/*
 * Finishes the phone result activity on each click of the attached view; the clicked view itself
 * is not read.
 */
package com.quavivio.app.car.activity;

import android.view.View;

class PhoneResultBackClickListener implements View.OnClickListener {

    private final PhoneResultActivity activity;

    PhoneResultBackClickListener(PhoneResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
