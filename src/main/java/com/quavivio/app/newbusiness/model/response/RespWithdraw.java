/*
 * Holds a withdrawal answer, which may carry a refusal with its code and message.
 */
package com.quavivio.app.newbusiness.model.response;

/**
 * Answer of a withdrawal; a refused one carries error {code, msg}.
 */
public class RespWithdraw extends RespBase {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Check error for null before reading its code or msg.
         */
        private Error error;

        public Error getError() {
            return error;
        }
    }

    public static class Error {
        private int code;
        private String msg;

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }
}
