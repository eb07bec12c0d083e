package com.quavivio.app.ai;

import android.content.Context;
import android.text.TextUtils;

/**
 * The user-facing text of an AI error.
 */
public class AiErrorHelper {
    public static String getMessage(Context context, AiApiException e) {
        if (e == null) {
            return "服务异常，请稍后再试";
        }
        switch (e.getCode()) {
            case AiApiException.CODE_NEED_LOGIN:
            case AiApiException.CODE_TOKEN_EXPIRED:
            case AiApiException.CODE_TOKEN_INVALID:
            case AiApiException.CODE_BAD_SCOPE:
                return "登录已过期，请重新登录";
            case AiApiException.CODE_RATE_LIMITED:
                return e.getRetryAfter() > 0 ? "提问太频繁，请" + e.getRetryAfter() + "秒后再试" : "提问太频繁，请稍后再试";
            case AiApiException.CODE_NETWORK:
                return "网络异常，请检查网络后重试";
            case AiApiException.CODE_CANCELED:
                return "已取消";
            case AiApiException.CODE_COST_GATE:
                return "今日提问次数已用完";
            default:
                return TextUtils.isEmpty(e.getMsg()) ? "服务异常，请稍后再试" : e.getMsg();
        }
    }
}
