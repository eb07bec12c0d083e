/*
 * Holds the fee item returned by a paid share, which the caller then pays.
 */
package com.quavivio.app.newbusiness.model.response;

/**
 * Answer of a paid share (device share or WeChat location share): the fee item to pay.
 */
public class RespShareLocation extends RespBase {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Identifies the fee item that the payment step refers to.
         */
        private long item_id;
        private int fee_type;
        private long fee_amount;
        private String url;

        public long getItem_id() {
            return item_id;
        }

        public int getFee_type() {
            return fee_type;
        }

        public long getFee_amount() {
            return fee_amount;
        }

        public String getUrl() {
            return url;
        }
    }
}
