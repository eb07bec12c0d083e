// Stands in for com.tencent.connect.auth.QQToken (QQ open SDK, not served): the app id, token and open id
// of a QQ session.
package com.tencent.connect.auth;

public class QQToken {
    private final String appId;
    private String accessToken;
    private String openId;

    public QQToken(String appId) {
        this.appId = appId;
    }

    /**
     * expiresIn is ignored here, while the QQ SDK's token also records when the access token
     * expires.
     */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
