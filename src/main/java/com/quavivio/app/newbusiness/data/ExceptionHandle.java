/*
 * Maps any throwable from a request chain to a ResponeThrowable that carries a numeric code and a
 * display message, checked in a fixed order. An existing ResponeThrowable is returned unchanged,
 * and a ServerException keeps its own code and message. Known HTTP, parse, timeout and connection
 * failures get the constants below, and everything else becomes UNKNOWN. ServerException is the
 * unchecked type that carries errors the server reports.
 */
package com.quavivio.app.newbusiness.data;

import com.google.gson.JsonParseException;
import com.quavivio.app.newbusiness.model.response.RespBase;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * Turns whatever a Retrofit call throws into a ResponeThrowable with a code and a message for the
 * user.
 */
public class ExceptionHandle {
    /** any other error */
    public static final int UNKNOWN = 1000;
    public static final int PARSE_ERROR = 1001;
    public static final int NETWORK_ERROR = 1002;
    public static final int HTTP_ERROR = 1003;
    public static final int TIMEOUT_ERROR = 1006;

    public static ResponeThrowable handleException(Throwable e) {
        ResponeThrowable ex;
        // Returning it as it is stops a throwable that already came through here from being
        // wrapped twice.
        if (e instanceof ResponeThrowable) {
            return (ResponeThrowable) e;
        } else if (e instanceof ServerException) {
            ServerException se = (ServerException) e;
            // The server's code is kept as it is: an errcode of 2 gives code 2 with the server's
            // message.
            ex = new ResponeThrowable(e, se.code);
            ex.message = se.message;
        } else if (e instanceof HttpException) {
            // Retrofit raises HttpException for a non-2xx response when the Flowable carries the
            // body type; the status itself is not copied into code.
            ex = new ResponeThrowable(e, HTTP_ERROR);
            ex.message = "网络错误";
        } else if (e instanceof JsonParseException) {
            // Gson's JsonSyntaxException is a subclass, so it lands here too.
            ex = new ResponeThrowable(e, PARSE_ERROR);
            ex.message = "解析错误";
        } else if (e instanceof SocketTimeoutException) {
            ex = new ResponeThrowable(e, TIMEOUT_ERROR);
            ex.message = "连接超时";
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            ex = new ResponeThrowable(e, NETWORK_ERROR);
            ex.message = "连接失败";
        } else {
            ex = new ResponeThrowable(e, UNKNOWN);
            ex.message = "未知错误";
        }
        return ex;
    }

    /** a request that failed, with its code and message */
    public static class ResponeThrowable extends Exception {
        public int code;
        public String message;

        /**
         * message starts as the cause's own message, and handleException then overwrites it with
         * its fixed text.
         */
        public ResponeThrowable(Throwable throwable, int code) {
            super(throwable);
            this.code = code;
            this.message = throwable != null ? throwable.getMessage() : null;
        }

        public int getCode() {
            return code;
        }

        public int getErrCode() {
            return code;
        }

        public String getMsg() {
            return message;
        }

        public String getErrMessage() {
            return message;
        }

        /** the message followed by the code, as shown to the user */
        public String getErrCodeMessage() {
            // For example, an UnknownHostException ends as the connection-failure text followed by
            // 1002 in parentheses.
            return message + "(" + code + ")";
        }

        /**
         * Overridden so getMessage returns the display message and not Exception's default text,
         * which would come from the wrapped cause.
         */
        @Override
        public String getMessage() {
            return message;
        }
    }

    /** the server answered with an error code (RespBase.errcode != 0) */
    public static class ServerException extends RuntimeException {
        public int code;
        public String message;

        public ServerException(int code, String message) {
            super(message);
            this.code = code;
            this.message = message;
        }

        /**
         * resp must not be null; its errcode and msg become code and message.
         */
        public ServerException(RespBase resp) {
            this(resp.getErrcode(), resp.getMsg());
        }
    }
}
