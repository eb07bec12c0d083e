/*
 * Forwards text-to-speech callbacks to the SpeechClient's listener as status codes. The first
 * audio chunk after a start goes as TTS_AUDIO_FIRST and later chunks as TTS_AUDIO. Completion goes
 * as TTS_COMPLETE, and failures as SERVER_ERROR or ERROR_NETWORK. Session start and end also go to
 * the event listener when one is set.
 */
package com.alibaba.idst.nls;

import java.nio.ByteBuffer;

import com.alibaba.idst.nls.internal.utils.LogUtils;
import com.alibaba.idst.nls.nlsclientsdk.requests.tts.TtsCallback;
import com.alibaba.idst.nls.nlsclientsdk.requests.tts.TtsResult;

class TtsListenerAdapter extends TtsCallback {

    final SpeechClient client;

    TtsListenerAdapter(SpeechClient client) {
        this.client = client;
    }

    /**
     * Set by onStarted and cleared by the first binary chunk, so only one chunk per session is
     * tagged TTS_AUDIO_FIRST.
     */
    boolean firstChunkPending = false;

    @Override
    public void onComplete(TtsResult result) {
        // The finished request is closed and removed from the client before the listener hears of
        // completion.
        client.ttsRequest.close();
        client.ttsRequest = null;
        client.listener.onTtsResult(SpeechClient.StatusCode.TTS_COMPLETE, null);
        if (client.eventListener != null) {
            client.eventListener.onSessionEnded(client);
        }
    }

    @Override
    public void onStarted() {
        firstChunkPending = true;
        if (client.eventListener != null) {
            client.eventListener.onSessionStarted(client);
        }
    }

    @Override
    public void onFail(int status, String reason) {
        String content = "fail status:{},reason:{}" + status + reason;
        client.listener.onTtsResult(SpeechClient.StatusCode.SERVER_ERROR, null, reason);
    }

    @Override
    public void onBinaryData(ByteBuffer byteBuffer) {
        // Copies the buffer's remaining bytes into a new array, which advances the buffer's
        // position.
        byte[] bytesArray = new byte[byteBuffer.remaining()];
        byteBuffer.get(bytesArray, 0, bytesArray.length);
        LogUtils.debug("NlsClient" , "Received Byte Data length : " + bytesArray.length);

        if (firstChunkPending) {
            firstChunkPending = false;
            if (client.listener != null) {
                client.listener.onTtsResult(SpeechClient.StatusCode.TTS_AUDIO_FIRST, bytesArray);
            }
        } else {
            if (client.listener != null) {
                client.listener.onTtsResult(SpeechClient.StatusCode.TTS_AUDIO, bytesArray);
            }
        }
    }

    @Override
    public void onError(Exception e) {
        String content = "error occurred :" + e;
        // Shuts down the whole request client, which is whichever one startRecognition or
        // startSynthesis created last.
        client.requestClient.shutdown();

        if (client.listener != null) {
            client.listener.onTtsResult(SpeechClient.StatusCode.ERROR_NETWORK, null);
        }
    }
}
