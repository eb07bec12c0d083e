/*
 * Finishes the phone bind activity on each click of the attached view; the clicked view itself is
 * not read.
 */
package com.quavivio.app.car.activity;

import android.view.View;

class PhoneBindCloseClickListener implements View.OnClickListener {

    private final PhoneBindActivity activity;

    PhoneBindCloseClickListener(PhoneBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
