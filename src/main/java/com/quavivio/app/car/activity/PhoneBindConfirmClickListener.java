/*
 * On click, logs out when the activity's forceBind flag is set, and otherwise just finishes the
 * activity.
 */
package com.quavivio.app.car.activity;

import android.view.View;

class PhoneBindConfirmClickListener implements View.OnClickListener {

    private final PhoneBindActivity activity;

    PhoneBindConfirmClickListener(PhoneBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.forceBind) {
            activity.logout();
        } else {
            activity.finish();
        }
    }
}
