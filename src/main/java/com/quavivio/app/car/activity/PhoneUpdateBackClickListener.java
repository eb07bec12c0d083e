/*
 * Finishes the phone update activity on each click of the attached view; the clicked view itself
 * is not read at all.
 */
package com.quavivio.app.car.activity;

import android.view.View;

class PhoneUpdateBackClickListener implements View.OnClickListener {

    private final PhoneUpdateAndDeleteActivity activity;

    PhoneUpdateBackClickListener(PhoneUpdateAndDeleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
