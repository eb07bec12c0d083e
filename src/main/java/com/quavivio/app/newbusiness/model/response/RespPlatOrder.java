/*
 * Returns a created order with its id and amount and the request a pay SDK needs: WeChat fields in
 * wx_pay or Alipay's signed string in alipay_pay. RespRecharge and RespRechargeDataBundle reuse
 * WxPayBean and DataBean, so changing their fields changes those answers too.
 */
package com.quavivio.app.newbusiness.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of an order creation (renewOrder / createRenewOrder / getRenewDevOrder / renewDevOrder):
 * the order id and what WeChat or Alipay needs to pay it.
 */
public class RespPlatOrder extends RespBase {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * An int here, while RespRecharge keeps its order_id as a long.
         */
        private int order_id;
        /** amount of the order in cents */
        private long amount;
        /**
         * Whichever pay channel is missing from the answer stays null, so callers check the one
         * for the channel the user chose.
         */
        private WxPayBean wx_pay;
        private AlipayBean alipay_pay;

        public int getOrder_id() {
            return order_id;
        }

        public long getAmount() {
            return amount;
        }

        public WxPayBean getWx_pay() {
            return wx_pay;
        }

        public AlipayBean getAlipay_pay() {
            return alipay_pay;
        }
    }

    /** the fields of a WeChat app-pay request (PayReq) */
    public static class WxPayBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * The JSON key is package, a Java keyword, so the annotation maps it onto packageValue.
         */
        @SerializedName("package")
        private String packageValue;
        private String noncestr;
        /**
         * Kept as the server's string so it goes to the pay request exactly as it was signed.
         */
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }

    /** the signed order string that Alipay's PayTask takes */
    public static class AlipayBean {
        private String order_str;

        public String getOrder_str() {
            return order_str;
        }
    }
}
