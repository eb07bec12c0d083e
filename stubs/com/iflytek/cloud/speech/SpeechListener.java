// Stands in for com.iflytek.cloud.speech.SpeechListener (iFlytek MSC speech SDK, vendor jar with native
// code, not served; ProGuarded in the app as speech.g): the callbacks of a speech request.
package com.iflytek.cloud.speech;

import android.os.Bundle;

public interface SpeechListener {
    void onData(byte[] data);

    void onCompleted(SpeechError error);

    void onEvent(int eventType, Bundle params);
}
