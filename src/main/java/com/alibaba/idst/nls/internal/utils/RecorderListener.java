/*
 * Callbacks that report recording start, each data buffer with its length, volume, errors and the
 * end of recording; SpeechClient implements them.
 */
package com.alibaba.idst.nls.internal.utils;

/**
 * Recorder Listener
 */
public interface RecorderListener
{
    void onRecordingFinished();

    void onAudioData(byte[] data, int len);

    void onVolumeChanged(int vol);

    void onRecordingStart();

    void onRecordingError(int error);

    void onRecordingStopped();
}
