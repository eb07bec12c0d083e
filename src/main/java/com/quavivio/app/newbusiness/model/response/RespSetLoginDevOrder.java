/*
 * Holds the fee item created for a login device, which is then paid through a renew order.
 */
package com.quavivio.app.newbusiness.model.response;

/**
 * Answer of a login-device fee item: its id, fee type and total (cents), paid next through a
 * renew order.
 */
public class RespSetLoginDevOrder extends RespBase {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private long id;
        private int fee_type;
        /**
         * Cents, so 1500 means 15.00.
         */
        private long total_amount;

        public long getId() {
            return id;
        }

        public int getFee_type() {
            return fee_type;
        }

        public long getTotal_amount() {
            return total_amount;
        }
    }
}
