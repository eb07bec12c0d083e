/*
 * Describes the fee for a login device or a password reset: why it is due, its unit, a total in
 * cents and a price list.
 */
package com.quavivio.app.newbusiness.model.response;

import java.util.List;

/**
 * Answer of a login-device (or reset-password) fee: why it is due, its price list and, for the
 * reset, the new default password.
 */
public class RespLoginDevFeeInfo extends RespBase {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Server text that explains why the fee is due; shown as given.
         */
        private String reason;
        private String unit;
        /** cents */
        private long product_amount;
        private String default_password;
        /**
         * One entry per duration option; may be null or empty when the server gives only
         * product_amount.
         */
        private List<RespLoginDevFeeInfoPrice> prices;

        public String getReason() {
            return reason;
        }

        public String getUnit() {
            return unit;
        }

        public long getProduct_amount() {
            return product_amount;
        }

        public String getDefault_password() {
            return default_password;
        }

        public List<RespLoginDevFeeInfoPrice> getPrices() {
            return prices;
        }
    }

    /** one price of the list: days bought for product_amount cents */
    public static class RespLoginDevFeeInfoPrice {
        /**
         * Length of this option in days; together with product_amount it gives the price, e.g. 30
         * days for 1500 cents means 15.00 for a month.
         */
        private int days;
        private String unit;
        private long product_amount;

        public int getDays() {
            return days;
        }

        public String getUnit() {
            return unit;
        }

        public long getProduct_amount() {
            return product_amount;
        }
    }
}
