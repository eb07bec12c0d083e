/*
 * Broadcast receiver that keeps an AudioRecordingFragment's recording flag and button label
 * matched to voice open and close broadcasts for the device's voice group. An open flag sets
 * recording to true and shows the stop label. A close flag sets it to false and shows the start
 * label.
 */
package com.quavivio.app.newbusiness.ui.audioRecord;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quavivio.app.car.R;

/**
 * Receiver for CAROL voice flag broadcasts.
 */
class RecordingVoiceFlagReceiver extends BroadcastReceiver {
    final AudioRecordingFragment fragment;

    RecordingVoiceFlagReceiver(AudioRecordingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents without an action are dropped before the string comparison, which would
        // otherwise throw on null.
        if (intent == null || intent.getAction() == null) return;

        String action = intent.getAction();
        if (action.equals("CAROL_VOICE_OPEN_FLAG")) {
            // Only a userId extra equal to the device's voice_gid counts; checking hasExtra first
            // stops an intent without the extra from matching a voice_gid of 0 through
            // getLongExtra's default.
            if (intent.hasExtra("userId") && intent.getLongExtra("userId", 0) == fragment.device.state.voice_gid) {
                fragment.stopRecordButton.setText(fragment.getString(R.string.stop_recording));
                fragment.recording = true;
            }
        } else if (action.equals("CAROL_VOICE_CLOSE_FLAG")) {
            if (intent.hasExtra("userId") && intent.getLongExtra("userId", 0) == fragment.device.state.voice_gid) {
                fragment.stopRecordButton.setText(fragment.getString(R.string.start_recording));
                fragment.recording = false;
            }
        }
    }
}
