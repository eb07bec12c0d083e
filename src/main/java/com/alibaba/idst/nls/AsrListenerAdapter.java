/*
 * Turns recognizer callbacks into changes to the owning SpeechClient's recognizing and
 * serverRunning flags, and into calls on its listener and event listener. Interim and final
 * results both fill the client's shared static asrOutput and recognizedResult. They carry status 0
 * for interim and 1 for final, and the listener gets code 0 for both. Failure paths report a
 * StatusCode with a null result, and some of them also call stopRecognition, which checks the same
 * two flags.
 */
package com.alibaba.idst.nls;

import com.alibaba.idst.nls.internal.utils.LogUtils;
import com.alibaba.idst.nls.nlsclientsdk.requests.asr.AsrCallback;
import com.alibaba.idst.nls.nlsclientsdk.requests.asr.AsrResult;

/**
 * AsrListenerAdapter
 * asr结果处理
 */
class AsrListenerAdapter extends AsrCallback {

    /**
     * The client whose package-private fields and listeners every callback reads and writes.
     */
    final SpeechClient client;

    AsrListenerAdapter(SpeechClient client) {

        this.client = client;
    }

    @Override
    public void onFail(int status, String error) {

        // Both flags are cleared so a new startRecognition is not rejected as busy.
        client.recognizing = false;
        client.serverRunning = false;
        String err = "Server fail with status:{" +
                status + "},reasone:{" + error + "}";
        client.listener.onRecognizingResult(SpeechClient.StatusCode.SERVER_ERROR, null);
    }

    @Override
    public void onStarted() {

        client.serverRunning = true;
        client.eventListener.onSessionStarted(client);
    }

    @Override
    public void onClosed(int status, String error) {

        client.recognizing = false;
        // Only close statuses 403 and 302 lead to stopRecognition here; any other status just
        // clears the flags and ends the session.
        if (status == 403 || status == 302) {
            client.stopRecognition();
        }
        client.serverRunning = false;

        client.eventListener.onSessionEnded(client);

    }

    @Override
    public void onError(Exception e) {
        client.recognizing = false;
        // recognizer can be null if the error comes before startRecognition has assigned it.
        if (client.recognizer != null) {
            client.recognizer.markFail();
            LogUtils.error("NlsClient", "Network error, call recognizer.markFail()");
        }

        LogUtils.error("NlsClient", "Client error occurred with" + e.getMessage());
        client.listener.onRecognizingResult(SpeechClient.StatusCode.ERROR_NETWORK, null);
        client.stopRecognition();
        // onSessionEnded is raised here only when the server session had not started or was
        // already marked ended; serverRunning is cleared only after this check.
        if (!client.serverRunning) {
            client.eventListener.onSessionEnded(client);
        }
        client.serverRunning = false;
    }

    @Override
    public void onResultChanged(AsrResult result) {

        // 实时结果
        String content = "******asr result:" + result.getResult() + " task id is:" + result.getTaskId();
        LogUtils.info("NlsClient", content);
        client.asrOutput.setStatus(0);
        client.asrOutput.setTaskId(result.getTaskId());
        client.asrOutput.setResult(result.getResult());
        // The string returned for asrOutput is stored in both asr_out and out, so readers of
        // either field see the same value.
        String jsonString = com.amap.api.col.sln3.a_2.a(client.asrOutput);
        client.recognizedResult.asr_out = jsonString;
        client.recognizedResult.out = jsonString;
        client.listener.onRecognizingResult(0, client.recognizedResult);
    }

    @Override
    public void onCompleted(AsrResult result) {

        // 最终结果
        if (client.recognizer.isEnableVoiceDetection()) {
            // Voice detection is enabled by onRecordingStart only when maxEndSilence is above 0;
            // in that case the final result itself stops the recorder and closes the recognizer.
            LogUtils.debug("NlsClient", "Auto stop when use Cloud VAD");
            client.stopRecognition();
        }

        String content = "******asr complete result:" + result.getResult() + " task id is:" + result.getTaskId();
        LogUtils.info("NlsClient", content);
        client.asrOutput.setStatus(1);
        client.asrOutput.setTaskId(result.getTaskId());
        client.asrOutput.setResult(result.getResult());
        String jsonString = com.amap.api.col.sln3.a_2.a(client.asrOutput);
        // finish is set only here, so a listener can tell the final result from the interim ones,
        // which share the same result object.
        client.recognizedResult.finish = true;
        client.recognizedResult.asr_out = jsonString;
        client.recognizedResult.out = jsonString;
        client.listener.onRecognizingResult(0, client.recognizedResult);
    }
}
