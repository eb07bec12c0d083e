/*
 * Each click of the attached view finishes the phone show activity, with no other state change and
 * no use of the view.
 */
package com.quavivio.app.car.activity;

import android.view.View;

class PhoneShowCloseClickListener implements View.OnClickListener {

    private final PhoneShowActivity activity;

    PhoneShowCloseClickListener(PhoneShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
