// Stands in for com.tencent.tauth.Tencent (QQ open SDK, not served): QQ sign-in is not available, so
// there is never a valid session and every login answers an error.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

public class Tencent {

    static final int ERROR_UNAVAILABLE = -6;
    static final String MESSAGE_UNAVAILABLE = "QQ登录不可用";

    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isSessionValid() {
        return false;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        listener.onError(new UiError(ERROR_UNAVAILABLE, MESSAGE_UNAVAILABLE, null));
        return ERROR_UNAVAILABLE;
    }

    public void logout(Context context) {
        token.setAccessToken(null, null);
        token.setOpenId(null);
    }

    public QQToken getQQToken() {
        return token;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    /**
     * The body is empty, so the listener is never called. The QQ SDK reads the login result from
     * the Intent and reports it to the listener.
     */
    public void handleLoginData(Intent data, IUiListener listener) {
    }
}
