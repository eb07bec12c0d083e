/*
 * Updates the SMS code button from the countdown messages sent by SmsCountdownThread.
 */
package com.quavivio.app.car.activity;

import android.os.Handler;
import android.os.Message;

import com.quavivio.app.car.R;

class SmsCountdownHandler extends Handler {
    final BindPhoneNumActivity activity;

    SmsCountdownHandler(BindPhoneNumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // what carries the seconds left: 45 shows 45 followed by the input_seconds text. 0 makes
        // the button clickable again and shows get_smscode_again.
        if (msg.what != 0) {
            this.activity.phoneButton.setText(msg.what + this.activity.getString(R.string.input_seconds));
            return;
        }
        this.activity.phoneButton.setClickable(true);
        this.activity.phoneButton.setText(this.activity.getString(R.string.get_smscode_again));
    }
}
