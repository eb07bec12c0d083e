// Stands in for com.iflytek.cloud.speech.SpeechError (iFlytek MSC speech SDK, not served): a speech error.
package com.iflytek.cloud.speech;

public class SpeechError extends Exception {

    public SpeechError(String description) {
        super(description);
    }
}
