/*
 * Each click of the attached view finishes the phone update activity, with no other state change
 * and no use of the view.
 */
package com.quavivio.app.car.activity;

import android.view.View;

class PhoneUpdateCloseClickListener implements View.OnClickListener {

    private final PhoneUpdateAndDeleteActivity activity;

    PhoneUpdateCloseClickListener(PhoneUpdateAndDeleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
