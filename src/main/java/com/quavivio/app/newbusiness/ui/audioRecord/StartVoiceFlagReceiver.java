/*
 * Broadcast receiver for an AudioStartFragment: a voice-open broadcast for the device's voice
 * group calls onCancel on the fragment's listener, and only that broadcast leads to an action.
 */
package com.quavivio.app.newbusiness.ui.audioRecord;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Handles CAROL_VOICE_OPEN_FLAG / CAROL_VOICE_CLOSE_FLAG broadcasts for starting recording. */
class StartVoiceFlagReceiver extends BroadcastReceiver {
    final AudioStartFragment fragment;

    StartVoiceFlagReceiver(AudioStartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing intent or action ends handling before the action string is compared.
        if (intent == null || intent.getAction() == null) return;

        String action = intent.getAction();
        if (action.equals("CAROL_VOICE_OPEN_FLAG")) {
            // hasExtra is tested first so that an intent without userId cannot match a voice_gid
            // of 0 through the default value.
            if (intent.hasExtra("userId") && intent.getLongExtra("userId", 0) == fragment.device.state.voice_gid) {
                fragment.listener.onCancel();
            }
        } else if (action.equals("CAROL_VOICE_CLOSE_FLAG")) {
            if (intent.hasExtra("userId") && intent.getLongExtra("userId", 0) == fragment.device.state.voice_gid) {
            }
        }
    }
}
