/*
 * Broadcast receiver that moves an AudioProgressingFragment's step when the device's voice group
 * opens or closes: open goes to step 1 and close to step 11. Before either, it disposes the
 * pending 30-second timer from OpenRecordSubscriber or OpenRecordRetrySubscriber.
 */
package com.quavivio.app.newbusiness.ui.audioRecord;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quavivio.app.newbusiness.data.RxSchedulers;

/**
 * Receiver for CAROL voice open/close flags.
 */
class VoiceFlagReceiver extends BroadcastReceiver {
    final AudioProgressingFragment fragment;

    VoiceFlagReceiver(AudioProgressingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) return;

        String action = intent.getAction();
        if (action.equals("CAROL_VOICE_OPEN_FLAG")) {
            if (intent.hasExtra("userId")
                    && intent.getLongExtra("userId", 0) == fragment.device.state.voice_gid) {
                // The timer is disposed first because a timer started by status 1 could otherwise
                // fire after this broadcast and switch the step to 12.
                RxSchedulers.dispose(fragment.timeoutDisposable);
                fragment.setStep(1);
            }
        } else if (action.equals("CAROL_VOICE_CLOSE_FLAG")) {
            if (intent.hasExtra("userId")
                    && intent.getLongExtra("userId", 0) == fragment.device.state.voice_gid) {
                // For the same reason the timer is disposed before the step is set to 11, so a
                // later timer cannot overwrite it.
                RxSchedulers.dispose(fragment.timeoutDisposable);
                fragment.setStep(11);
            }
        }
    }
}
