/*
 * On click, asks the activity to bind its phone using the trimmed text of the code input, passing
 * true as the last argument.
 */
package com.quavivio.app.car.activity;

import android.view.View;

class BindPhoneSendCodeListener implements View.OnClickListener {

    final CommunityBindPhoneActivity activity;

    BindPhoneSendCodeListener(CommunityBindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.bindPhone(activity.phone, activity.codeInput.getText().toString().trim(), true);
    }
}
