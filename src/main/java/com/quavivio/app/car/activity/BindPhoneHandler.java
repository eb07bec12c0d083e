/*
 * Runs the SMS-code countdown on the bind-phone screen. Each message with what 1 lowers the
 * activity's countdown by one. While the count is above zero, it writes the count into the
 * send-code view and posts the same message again one second later. At zero it resets the
 * countdown. If no code was sent, it also shows a failure toast and sets the SMS request id to -1.
 */
package com.quavivio.app.car.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.quavivio.app.car.R;

class BindPhoneHandler extends Handler {

    final CommunityBindPhoneActivity activity;

    BindPhoneHandler(CommunityBindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case 1:
                    activity.countdown--;
                    // Starting from 3, the screen shows 2, then 1. The next tick reaches 0 and
                    // takes the else branch, which ends the loop.
                    if (activity.countdown > 0) {
                        activity.sendCodeView.setText(activity.getString(R.string.bindphone_sms_code_countdown_text, activity.countdown));
                        activity.handler.sendEmptyMessageDelayed(1, 1000L);
                    } else {
                        activity.resetCountdown(true);
                        if (!activity.codeSent) {
                            Toast.makeText(activity, R.string.bindphone_toast_get_sms_code_fail, Toast.LENGTH_SHORT).show();
                            activity.smsRequestId = -1;
                        }
                    }
                    break;
                default:
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
