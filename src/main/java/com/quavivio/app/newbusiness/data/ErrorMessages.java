/*
 * Builds failure text for the user from a server code and message, from a bare code, or from an
 * exception mapped through ExceptionHandle.
 */
package com.quavivio.app.newbusiness.data;

/**
 * The text shown for a failed call (ResultCallback): the server's message, else one for its code
 * or for the exception.
 */
public class ErrorMessages {

    /** the server's message with its code; the code alone when it sent none */
    public static String getMessage(int code, String msg) {
        // Whitespace-only counts as absent: code 5 with x gives x(5), while code 5 with a blank
        // message falls back to the code-only text.
        return msg == null || msg.trim().isEmpty() ? getMessage(code) : msg + "(" + code + ")";
    }

    /** an HTTP status or error code without a message */
    public static String getMessage(int code) {
        return "网络错误(" + code + ")";
    }

    /** a call that got no answer: as ExceptionHandle names it (连接失败, 连接超时, 解析错误 …) */
    public static String getMessage(Throwable t) {
        return ExceptionHandle.handleException(t).getErrMessage();
    }
}
