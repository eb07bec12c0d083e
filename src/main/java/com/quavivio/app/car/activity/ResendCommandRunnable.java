/*
 * A Runnable that asks the activity's device service for the result of the pending command code on
 * the current device. It stores the returned request id in pendingRequestId.
 */
package com.quavivio.app.car.activity;

import android.text.TextUtils;

import com.quavivio.app.car.CarOnlineApp;

class ResendCommandRunnable implements Runnable {
    final CommandListActivity activity;

    ResendCommandRunnable(final CommandListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // TextUtils.isEmpty treats both null and "" as empty, so either skips the request.
        if (!TextUtils.isEmpty(activity.pendingCommandCode)) {
            activity.pendingRequestId = activity.deviceService.requestCommandResult(this.hashCode(), CarOnlineApp.sToken.access_token, CarOnlineApp.sAccount, activity.pendingCommandCode, activity.device.imei);
        }
    }
}
