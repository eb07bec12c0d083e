/*
 * Gives the wallet balance under data; getData() may be null, so callers guard before calling
 * getBalance().
 */
package com.quavivio.app.newbusiness.model.response;

/**
 * Answer of the wallet balance: balance in cents.
 */
public class RespBalance extends RespBase {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A long, so large amounts in cents do not overflow; 12345 means 123.45 in the main unit.
         */
        private long balance;

        public long getBalance() {
            return balance;
        }
    }
}
