/*
 * Reports a wallet top-up's state, which callers poll by order_id until it is paid or ends.
 */
package com.quavivio.app.newbusiness.model.response;

/**
 * Answer of a wallet top-up's state: order_status 2 not paid, 3..5 paid, 6 cancelled, 7 timed out.
 */
public class RespRefreshOrder extends RespBase {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private long order_id;
        /**
         * Checked against ranges rather than one value: 4 falls within 3..5 and so counts as paid;
         * 2 means keep waiting.
         */
        private int order_status;
        /**
         * Cents, a long; 5000 means 50.00.
         */
        private long amount;

        public long getOrder_id() {
            return order_id;
        }

        public int getOrder_status() {
            return order_status;
        }

        public long getAmount() {
            return amount;
        }
    }
}
