/*
 * Base class for optional speech session callbacks whose methods all do nothing, so subclasses
 * override only what they need. SpeechClient and both adapters pass the client itself to session
 * and recording events.
 */
package com.alibaba.idst.nls;

/**
 * SpeechEventListener
 * 语音事件监听器
 */
public class SpeechEventListener {

    public void onAudioShorts(short[]src, int len) {

    }

    public void onAudioBytes(byte[] data, int len) {

    }

    public void onEncodedAudio(byte[] data, int len) {

    }

    public void onVolumeChanged(int volume) {

    }

    public void onStartRequested(SpeechClient client) {

    }

    public void onRecordingFinished(SpeechClient client) {

    }

    public void onEncodedData(byte[] data) {

    }

    public void onSessionStarted(SpeechClient client) {

    }

    public void onSessionEnded(SpeechClient client) {

    }

    public void onSessionAborted(SpeechClient client) {

    }

    public void onClosed() {

    }
}
