/*
 * Opens PhoneUpdateAndDeleteActivity with its first flag false, passing the show activity's
 * phoneType, phoneWord and imeiWord as they are at click time.
 */
package com.quavivio.app.car.activity;

import android.view.View;

class PhoneShowEditClickListener implements View.OnClickListener {

    private final PhoneShowActivity activity;

    PhoneShowEditClickListener(PhoneShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PhoneUpdateAndDeleteActivity.start(activity, false, activity.phoneType, activity.phoneWord, activity.imeiWord);
    }
}
