/*
 * Runs a speech recognition session and text-to-speech requests on top of NlsRequestClient.
 * startRecognition builds a new request client and a recognizer wired to an AsrListenerAdapter,
 * then starts the AudioRecorder. The recorder then calls onRecordingStart, which configures and
 * starts the recognizer from sessionConfig, and onAudioData, which forwards each buffer to it. The
 * recognizing and serverRunning flags are shared with AsrListenerAdapter and decide what
 * stopRecognition does. serverUrl, appKey, token and the result holders are static, so every
 * instance shares them.
 */
package com.alibaba.idst.nls;

import android.content.Context;

import com.alibaba.idst.nls.internal.protocol.AsrMessage;
import com.alibaba.idst.nls.internal.protocol.RequestParams;
import com.alibaba.idst.nls.internal.utils.AudioRecorder;
import com.alibaba.idst.nls.internal.utils.JoyPrint;
import com.alibaba.idst.nls.internal.utils.LogUtils;
import com.alibaba.idst.nls.internal.utils.RecorderListener;
import com.alibaba.idst.nls.nlsclientsdk.requests.NlsRequestClient;
import com.alibaba.idst.nls.nlsclientsdk.requests.tts.TtsCallback;
import com.alibaba.idst.nls.nlsclientsdk.requests.tts.TtsRequest;
import com.alibaba.idst.nls.nlsclientsdk.requests.asr.AsrCallback;
import com.alibaba.idst.nls.nlsclientsdk.requests.asr.SpeechRecognizer;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

/**
 * 语音客户端
 * 包括 语音识别，语音合成
 */
public class SpeechClient implements RecorderListener {

    private final static String TAG = "NlsClient";

    /**
     * Receives session, recording and volume events; the TTS adapter checks it for null, but the
     * recording callbacks here do not.
     */
    SpeechEventListener eventListener = null;
    /**
     * Receives recognition results and TTS output together with a StatusCode value.
     */
    NlsListener listener = null;
    /**
     * Static, so configure or setUrl on any instance changes the endpoint used by every request
     * client created afterwards.
     */
    private static String serverUrl = "wss://nls-gateway-inner.aliyuncs.com:443/ws/v1";
    private static String appKey = "";
    /**
     * Static and shared by all instances; it is read each time a request client is created.
     */
    private static String token = "";
    NlsRequestClient requestClient = null;
    TtsRequest ttsRequest = null;
    /**
     * Supplies appKey, format and the asr and tts settings; when null, the recognizer starts
     * unconfigured and startSynthesis returns false.
     */
    private RequestParams sessionConfig = null;
    SpeechRecognizer recognizer = null;
    private AudioRecorder recorder = null;

    /**
     * True from a successful startRecognition until stopRecognition, cancel or a failure callback
     * clears it.
     */
    boolean recognizing = false;
    /**
     * True from the server's onStarted until the adapter sees a close, failure or error.
     */
    boolean serverRunning = false;

    // For recognized result
    static NlsListener.RecognizedResult recognizedResult;
    /**
     * Both holders are replaced on each successful startRecognition, and the result callbacks fill
     * them in.
     */
    static AsrMessage asrOutput;

    /**
     * Codes passed to NlsListener, grouped as states, client errors (530, 570), TTS progress (6 to
     * 8) and values equal to HTTP status codes.
     */
    public static class StatusCode {
        public final static int STATUS_IDLE = 0;
        public final static int STATUS_STARTED = 1;
        public final static int STATUS_RUNNING = 2;
        public final static int STATUS_STOPPING = 3;
        public final static int STATUS_STOPPED = 4;

        public final static int ERROR_NETWORK = 530;
        /**
         * Reported when startRecognition is called while a recognition is still running.
         */
        public final static int ERROR_BUSY = 570;

        // TTS status code
        public final static int TTS_AUDIO_FIRST = 6;
        public final static int TTS_AUDIO = 7;
        public final static int TTS_COMPLETE = 8;

        /** The HTTP Status-Code.*/
        public final static int BAD_REQUEST = 400;

        public final static int UNAUTHORIZED = 401;

        public final static int FORBIDDEN = 403;

        public final static int TOO_MANY_REQUESTS = 429;

        public final static int REQUEST_TIMEOUT = 408;

        public final static int SERVER_ERROR = 500;

        public final static int SERVICE_UNAVAILABLE = 503;

        public final static int GATEWAY_TIMEOUT = 504;


    }

    /**
     * The recorder is given this instance as its RecorderListener, so its start, data, volume and
     * error events arrive in the methods below; context is not kept.
     */
    private SpeechClient(Context context, NlsListener listener, SpeechEventListener speechEventListener, RequestParams sessionConfig) {
        eventListener = speechEventListener;
        this.listener = listener;
        this.sessionConfig = sessionConfig;
        recorder = new AudioRecorder(this);
    }

    /**
     * Writes the static appKey and serverUrl, so the change applies to all instances.
     */
    public static void configure(Context context, String url, String key) {
        appKey = key;
        serverUrl = url;
    }

    public static void init(Context context) {
    }

    /**
     * 创建语音客户端实例
     */
    public static SpeechClient create(Context context, NlsListener nlsListener,
                                      SpeechEventListener speechEventListener, RequestParams requestParams) {

        return new SpeechClient(context, nlsListener, speechEventListener, requestParams);
    }

    /**
     * 设置服务器端地址
     */
    public SpeechClient setUrl(String url) {

        // Either way the URL is stored as given in the static serverUrl.
        if (url.contains("443")) {
            serverUrl = "" + url;
        } else {
            serverUrl = "" + url;
        }
        return this;
    }

    /**
     * 设置token
     */
    public SpeechClient setToken(String token) {

        // token is static, so this writes the value shared by all instances.
        this.token = token;
        return this;
    }

    /**
     * 设置日志模式
     */
    public static void setDebug(boolean debugMode) {

        if (debugMode) {
            JoyPrint.enable();
        } else {
            JoyPrint.disable();
        }
    }

    /**
     * 详细日志模式
     */
    public static void setVerbose(boolean verboseMode) {

    }

    /**
     * 手机兼容性判断
     */
    public static boolean isSupported() {

        return true;
    }

    /**
     * 设置采样率
     */
    public SpeechClient setSampleRate(int sampleRateInHz) {

        return this;
    }

    /**
     * 设置声道数
     */
    public SpeechClient setChannelCount(int channelConfig) {

        return this;
    }

    /**
     * 设置 AudioFormat
     */
    public SpeechClient setAudioFormat(int audioFormat) {

        return this;
    }

    /**
     * 设置 Vad Threshold
     */
    public SpeechClient setVadThreshold(int ms) {

        return this;
    }

    /**
     * 设置 max silence ms
     */
    public SpeechClient setMaxSilenceMs(int ms) {

        return this;
    }

    /**
     * 设置timeout, 单位毫秒
     */
    public SpeechClient setTimeoutMs(int timeoutMs) {

        return this;
    }

    /**
     * 设置网络重试次数
     */
    public SpeechClient setRetryCount(int count) {

        return this;
    }

    /**
     * 设置 Enable Vad
     */
    public SpeechClient setEnableVad(boolean enableVad) {

        return this;
    }

    /**
     * 设置 Enable Punctuation
     */
    public SpeechClient setEnablePunctuation(boolean enablePunctuation) {

        return this;
    }

    /**
     * 检测客户端准备就绪
     */
    public boolean isReady() {

        return true;
    }

    /**
     * 释放资源
     */
    public void release() {

    }

    /**
     * 关闭请求
     */
    public void closeRequest() {

        // requestClient holds whichever client startRecognition or startSynthesis created last,
        // since both overwrite it.
        if (requestClient != null) {
            requestClient.shutdown();
        }
    }

    /**
     * 开始识别,
     * 结束识别时调用 stopRecognition()
     */
    public boolean startRecognition() {

        boolean result = false;
        // A second start during recognition is rejected with ERROR_BUSY and returns false.
        if (recognizing) {
            listener.onRecognizingResult(StatusCode.ERROR_BUSY, null);
        } else {
            // A new client is built on every start from the current static serverUrl and token.
            requestClient = new NlsRequestClient(serverUrl, token);
            recognizer = requestClient.createRecognizer(createAsrCallback());
            // Only the recorder starts here; the recognizer is configured and started later, in
            // onRecordingStart.
            boolean started = recorder.start();
            if (!started) {
                LogUtils.error(TAG, "voice recorder start failed!");
                // recognizing is still false at this point, so stopRecognition passes its guard
                // unless serverRunning is set, then stops the recorder and closes the new
                // recognizer.
                stopRecognition();
            } else {
                // New holders per session, so the finish flag of a previous session does not carry
                // over.
                recognizedResult = new NlsListener.RecognizedResult();
                asrOutput = new AsrMessage();
                recognizing = true;
                result = true;
            }
        }
        return result;
    }

    private void clearState() {

    }

    /**
     * 停止识别
     */
    public void stopRecognition() {

        // Catches a repeated stop: after a first call, recognizing is false while serverRunning
        // stays true until the server closes, so a second call only logs and returns.
        if (!recognizing && serverRunning) {
            LogUtils.error(TAG, "Too many stop request, request already on stopping");
            return;
        }
        // 停止录音
        recognizing = false;
        recorder.stop();
        if (recognizer != null) {
            try {
                // The stop message is sent only once the server session has started; any exception
                // is printed and swallowed, and close still runs.
                if (serverRunning) {
                    // 发送 stop
                    recognizer.stop();
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            // 直接关闭，不等待结果
            recognizer.close();
        }
    }

    /**
     * 取消识别
     */
    public void cancel() {

        // 停止录音
        recognizing = false;
        // Unlike stopRecognition, there is no repeat guard and no stop message; the recorder is
        // stopped and the recognizer closed at once.
        recorder.stop();
        if (recognizer != null) {
            try {
                // 直接关闭，不等待结果
                recognizer.close();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * 检测当前识别是否还在进行
     */
    public boolean isRecognizing() {

        return recognizing;
    }


    /**
     * 开始语音合成
     */
    public boolean startSynthesis(String text, String tcpPort) {

        boolean result = false;

        // This replaces any recognition client held in requestClient.
        requestClient = new NlsRequestClient(serverUrl, token);
        ttsRequest = requestClient.createSynthesizer(createTtsCallback());
        // Returns false when no synthesizer was created or sessionConfig is null.
        if (ttsRequest != null && sessionConfig != null) {
            // The voice is set only when it is non-empty.
            if (sessionConfig.config.tts.getVoice() != null && !sessionConfig.config.tts.getVoice().equals("")) {
                ttsRequest.setVoice(sessionConfig.config.tts.getVoice());
            }

            // tcpPort is parsed as a decimal integer and used as the sample rate; Integer.parseInt
            // throws NumberFormatException when it is not numeric.
            ttsRequest.setSampleRate(Integer.parseInt(tcpPort));
            ttsRequest.setText(sessionConfig.config.tts.getEncoding());
            ttsRequest.setEncoding(sessionConfig.config.tts.getEncoding());
            ttsRequest.setText(text);

            ttsRequest.setRate(sessionConfig.config.tts.getPitchRate());
            ttsRequest.setRate(sessionConfig.config.tts.getSpeechRate());
            ttsRequest.setAppKey(sessionConfig.getAppKey());

            try {
                // Start errors are printed and swallowed and true is still returned, so true only
                // means the request was configured; failures arrive through TtsListenerAdapter.
                ttsRequest.start();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            result = true;
        }

        return result;
    }

    /**
     * 文字合成语音
     */
    public boolean synthesize(String text) {

        return startSynthesis(text, "");
    }


    private TtsCallback createTtsCallback() {

        return new TtsListenerAdapter(this);
    }

    private AsrCallback createAsrCallback() {

        return new AsrListenerAdapter(this);
    }

    @Override
    public void onRecordingFinished() {
        eventListener.onRecordingFinished(this);
    }

    @Override
    public void onAudioData(byte[] data, int len) {
        // Each recorded buffer goes to the recognizer as it arrives.
        recognizer.send(data);
    }

    @Override
    public void onVolumeChanged(int volume) {
        eventListener.onVolumeChanged(volume);
    }

    @Override
    public void onRecordingStart() {
        // 录音开始后配置识别参数并启动识别
        if (sessionConfig != null && recognizer != null) {
            recognizer.setAppKey(sessionConfig.getAppKey());
            recognizer.setFormat(sessionConfig.getFormat());
            recognizer.setSampleRate(sessionConfig.config.asr.sampleRate);
            // resultMode "0" turns intermediate results on and "1" turns them off; any other value
            // leaves the recognizer's default.
            if (sessionConfig.config.asr.resultMode.equals("0")) {
                recognizer.setEnableIntermediateResult(true);
            } else if (sessionConfig.config.asr.resultMode.equals("1")) {
                recognizer.setEnableIntermediateResult(false);
            }

            // A positive maxEndSilence turns on voice detection with both silence limits; for
            // example, 800 enables it, and onCompleted then stops the recording on its own.
            if (sessionConfig.config.asr.maxEndSilence > 0) {
                recognizer.setEnableVoiceDetection(true);
                recognizer.setMaxStartSilence(sessionConfig.config.asr.maxStartSilence);
                recognizer.setMaxEndSilence(sessionConfig.config.asr.maxEndSilence);
            }

            if (sessionConfig.config.asr.model != null) {
                recognizer.payload.put("model", sessionConfig.config.asr.model);
            }

            recognizer.setEnablePunctuation(sessionConfig.config.asr.punctuation);
        } else {
            LogUtils.error(TAG, "start error because recognizer is null");
        }
        // The start event is raised, and start is attempted, even when configuration was skipped;
        // exceptions from start are printed and swallowed.
        eventListener.onStartRequested(this);
        try {
            recognizer.start();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void onRecordingStopped() {

    }

    @Override
    public void onRecordingError(int error) {
        // Every recorder error is reported as GATEWAY_TIMEOUT, whatever error code was given.
        listener.onRecognizingResult(StatusCode.GATEWAY_TIMEOUT, null);
    }

    private void logEvent(String event, final boolean is_start) {

    }

}
