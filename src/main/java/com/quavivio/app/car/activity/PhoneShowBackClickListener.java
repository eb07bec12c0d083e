/*
 * Finishes the phone show activity on each click of the attached view; the clicked view itself is
 * not read.
 */
package com.quavivio.app.car.activity;

import android.view.View;

class PhoneShowBackClickListener implements View.OnClickListener {

    private final PhoneShowActivity activity;

    PhoneShowBackClickListener(PhoneShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
