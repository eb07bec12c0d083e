/*
 * Each click of the attached view finishes the phone result activity, with no other state change
 * and no use of the view.
 */
package com.quavivio.app.car.activity;

import android.view.View;

class PhoneResultCloseClickListener implements View.OnClickListener {

    private final PhoneResultActivity activity;

    PhoneResultCloseClickListener(PhoneResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
