/*
 * Command success callback for DeviceCutActivity. The running countdown is cancelled first, and
 * then the cut command is resent for the given imei and orderId.
 */
package com.quavivio.app.car.activity;

import com.quavivio.app.car.callback.CommandResultCallback;

class ResendCommandCallback implements CommandResultCallback {
    final DeviceCutActivity activity;

            ResendCommandCallback(DeviceCutActivity activity) {
                this.activity = activity;
            }

            @Override
            public void onSuccess(String imei, String orderId) {
                activity.cancelCountDown();
                activity.resendCutOilElecCommand(imei, orderId);
            }
        }
