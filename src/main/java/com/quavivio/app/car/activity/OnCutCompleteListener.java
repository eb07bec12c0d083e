/*
 * Countdown finish handler for DeviceCutActivity. It stops the countdown, clears oilelec_info,
 * resets tvShowTime to the full speedLimit and then refreshes the view.
 */
package com.quavivio.app.car.activity;

import com.quavivio.app.framework.util.TimeFormatUtil;
import com.quavivio.app.util.CountdownTextTimer;

class OnCutCompleteListener implements CountdownTextTimer.FinishCallback {
    final DeviceCutActivity activity;

    OnCutCompleteListener(DeviceCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCountdownFinish() {
        activity.cancelCountDown();
        // oilelec_info is cleared before updateView, so the refresh reads the empty value.
        activity.device.getState().setOilelec_info("");
        activity.tvShowTime.setText(TimeFormatUtil.formatSeconds(activity.speedLimit));
        activity.updateView();
    }
}
