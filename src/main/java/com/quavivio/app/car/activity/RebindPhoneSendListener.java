/*
 * Click handler that requests an SMS code and then clears the input of the activity's SMS-code
 * dialog.
 */
package com.quavivio.app.car.activity;

import android.view.View;

class RebindPhoneSendListener implements View.OnClickListener {

    final CommunityRebindPhoneActivity activity;

    RebindPhoneSendListener(CommunityRebindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.requestSmsCode();
        activity.smsCodeDialog.clearInput();
    }
}
