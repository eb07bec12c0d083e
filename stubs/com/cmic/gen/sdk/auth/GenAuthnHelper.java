// Stands in for com.cmic.gen.sdk.auth.GenAuthnHelper (China Mobile one-click login SDK, vendor jar, not
// served): no carrier number can be read here, so every prefetch, number check and one-click login
// answers "no token" (resultCode 200010) on the main thread, and the authorisation page never opens.
package com.cmic.gen.sdk.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cmic.gen.sdk.view.GenAuthThemeConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class GenAuthnHelper {

    static final int CODE_NO_NUMBER = 200010;
    static final String DESC_NO_NUMBER = "无法获取本机号码，请使用验证码登录";

    private static GenAuthnHelper instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private GenAuthnHelper() {
    }

    public static synchronized GenAuthnHelper getInstance(Context context) {
        if (instance == null) {
            instance = new GenAuthnHelper();
        }
        return instance;
    }

    public void getPhoneInfo(String appId, String appKey, GenTokenListener listener, int requestCode) {
        answerNoToken(listener, requestCode);
    }

    public void mobileAuth(String appId, String appKey, GenTokenListener listener, int requestCode) {
        answerNoToken(listener, requestCode);
    }

    public void loginAuth(String appId, String appKey, GenTokenListener listener, int requestCode) {
        answerNoToken(listener, requestCode);
    }

    public void setAuthThemeConfig(GenAuthThemeConfig config) {
    }

    public void deleteAuthThemeConfig() {
    }

    public void setPageInListener(GenLoginPageInListener listener) {
    }

    public void quitAuthActivity() {
    }

    private void answerNoToken(final GenTokenListener listener, final int requestCode) {
        if (listener == null) {
            return;
        }
        final JSONObject result = new JSONObject();
        try {
            result.put("resultCode", String.valueOf(CODE_NO_NUMBER));
            result.put("desc", DESC_NO_NUMBER);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onGetTokenComplete(requestCode, result);
            }
        });
    }
}
