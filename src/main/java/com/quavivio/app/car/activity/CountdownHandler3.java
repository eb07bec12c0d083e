/*
 * Updates ResetPswdActivity's SMS code button from CountdownThread messages. A nonzero what shows
 * the seconds left followed by a unit string, and what 0 makes the button clickable again with the
 * resend text.
 */
package com.quavivio.app.car.activity;

import android.os.Handler;
import android.os.Message;

import com.quavivio.app.car.R;

class CountdownHandler3 extends Handler {

    final ResetPswdActivity activity;

    CountdownHandler3(ResetPswdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int what = msg.what;
        if (what != 0) {
            activity.smsCodeView.setText(what + activity.getString(R.string.input_seconds));
        } else {
            activity.smsCodeView.setClickable(true);
            activity.smsCodeView.setText(activity.getString(R.string.get_smscode_again));
        }
    }
}
