/*
 * Speech listener for WarmPushActivity whose three callbacks are all empty, so data, completion
 * errors and events from the speech engine are all ignored.
 */
package com.quavivio.app.car.activity;

import android.os.Bundle;

import com.iflytek.cloud.speech.SpeechError;
import com.iflytek.cloud.speech.SpeechListener;

class WarmPushSpeechListener implements SpeechListener {
    final WarmPushActivity activity;

    WarmPushSpeechListener(WarmPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onData(byte[] data) {}

    @Override
    public void onCompleted(SpeechError error) {}

    @Override
    public void onEvent(int i, Bundle bundle) {}
}
