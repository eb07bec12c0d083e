/*
 * Carries a backend error: a string code that the client branches on, a readable message, an
 * HTTP-style numeric code and a retry delay. The constructor turns a missing code into the
 * service-error code, and it uses the code as the exception message when no message is given. Two
 * checks group codes into the need-login case and the token-expired case.
 */
package com.quavivio.app.ai;

import android.text.TextUtils;

/**
 * 后端业务错误异常。携带 errorCode（如 CODE_NEED_LOGIN / CODE_RATE_LIMITED）+ 用户可读 msg。
 */
public class AiApiException extends Exception {

    /** errorCode 常量：客户端按 code 走分支处理。 */
    public static final String CODE_NEED_LOGIN = "NEED_LOGIN";
    public static final String CODE_RATE_LIMITED = "RATE_LIMITED";
    public static final String CODE_CANCELED = "CANCELED";
    public static final String CODE_SERVICE_ERROR = "AI_SERVICE_ERROR";
    public static final String CODE_NETWORK = "NETWORK_ERROR";
    public static final String CODE_COST_GATE = "COST_GATE";
    public static final String CODE_TOKEN_EXPIRED = "AI_TOKEN_EXPIRED";
    public static final String CODE_TOKEN_INVALID = "AI_TOKEN_INVALID";
    public static final String CODE_BAD_SCOPE = "AI_TOKEN_BAD_SCOPE";

    /**
     * Never empty after construction: an empty or null argument becomes CODE_SERVICE_ERROR.
     */
    private final String code;
    private final String msg;
    private final int httpCode;
    /** 重试等待时间。0 表示未给。 */
    private final int retryAfter;

    /**
     * Leaves httpCode and retryAfter at 0, so isTokenExpired is true here only for
     * CODE_TOKEN_EXPIRED.
     */
    public AiApiException(String code, String msg) {
        this(code, msg, 0, 0);
    }

    public AiApiException(String code, String msg, int httpCode, int retryAfter) {
        // Falls back to the raw code argument, not the normalized field.
        super(TextUtils.isEmpty(msg) ? code : msg);
        this.code = TextUtils.isEmpty(code) ? CODE_SERVICE_ERROR : code;
        this.msg = msg;
        this.httpCode = httpCode;
        this.retryAfter = retryAfter;
    }

    public String getCode() {
        return code;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public String getMsg() {
        // Falls back to the normalized code, so it is non-empty even when both arguments were
        // empty.
        return TextUtils.isEmpty(msg) ? code : msg;
    }

    public int getRetryAfter() {
        return retryAfter;
    }

    public boolean isNeedLogin() {
        // True for a missing login, an invalid token or a bad scope. An expired token is handled
        // separately.
        return CODE_NEED_LOGIN.equals(code) || CODE_TOKEN_INVALID.equals(code) || CODE_BAD_SCOPE.equals(code);
    }

    public boolean isTokenExpired() {
        // Matches any of three numeric codes, or the expired-token string.
        return httpCode == 10004 || httpCode == 10005 || httpCode == 10006
                || CODE_TOKEN_EXPIRED.equals(code);
    }
}
