/*
 * Returns a new wallet top-up order: its long order_id and, in wechat_rsp, the WeChat pay fields.
 */
package com.quavivio.app.newbusiness.model.response;

/**
 * Answer of a wallet top-up order: its id and the WeChat pay request.
 */
public class RespRecharge extends RespBase {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private long order_id;
        /**
         * Reuses RespPlatOrder.WxPayBean, so both answers fill the WeChat pay request the same
         * way.
         */
        private RespPlatOrder.WxPayBean wechat_rsp;

        public long getOrder_id() {
            return order_id;
        }

        public RespPlatOrder.WxPayBean getWechat_rsp() {
            return wechat_rsp;
        }
    }
}
