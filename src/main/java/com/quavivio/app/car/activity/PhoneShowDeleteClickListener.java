/*
 * Opens PhoneUpdateAndDeleteActivity with its first flag true, passing the show activity's
 * phoneType, phoneWord and imeiWord as they are at click time.
 */
package com.quavivio.app.car.activity;

import android.view.View;

class PhoneShowDeleteClickListener implements View.OnClickListener {

    private final PhoneShowActivity activity;

    PhoneShowDeleteClickListener(PhoneShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PhoneUpdateAndDeleteActivity.start(activity, true, activity.phoneType, activity.phoneWord, activity.imeiWord);
    }
}
