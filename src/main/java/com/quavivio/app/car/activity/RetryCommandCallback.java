/*
 * Performs the same two steps as ResendCommandCallback: it cancels the countdown, then resends the
 * cut command with the returned imei and orderId.
 */
package com.quavivio.app.car.activity;

import com.quavivio.app.car.callback.CommandResultCallback;

class RetryCommandCallback implements CommandResultCallback {
    final DeviceCutActivity activity;

    RetryCommandCallback(DeviceCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String imei, String orderId) {
        activity.cancelCountDown();
        activity.resendCutOilElecCommand(imei, orderId);
    }
}
