/*
 * Runs the SMS-code countdown on the rebind screen. Each message with what 1 lowers
 * countdownSeconds by one. While the count is above zero, it passes the new count to
 * updateCountdown and posts the same message again after one second. At zero it resets the
 * countdown. If smsTimedOut is false, it also shows a failure toast and sets the SMS request id to
 * -1.
 */
package com.quavivio.app.car.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.quavivio.app.car.R;

class RebindPhoneHandler extends Handler {

    final CommunityRebindPhoneActivity activity;

    RebindPhoneHandler(CommunityRebindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case 1:
                    activity.countdownSeconds--;
                    // Starting from 2, the screen shows 1. The next tick reaches 0 and goes to the
                    // else branch, which stops reposting.
                    if (activity.countdownSeconds > 0) {
                        activity.updateCountdown(activity.countdownSeconds);
                        activity.handler.sendEmptyMessageDelayed(1, 1000L);
                    } else {
                        activity.resetCountdown();
                        if (!activity.smsTimedOut) {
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
