/*
 * Carries the server's answer about a renewal order: its state, amount and the devices renewed
 * with their new expiry. The classes only hold data, and getters return the stored fields. The
 * nested beans are Serializable so the whole DataBean can travel inside an Intent extra.
 */
package com.quavivio.app.newbusiness.model.response;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of a paid order's check (refreshRenewPayOrder / renewPay): the order's state and the
 * devices it renewed with their new expiry. Travels as a Serializable extra to
 * WalletPayResultActivity.
 */
public class RespRefrshRenewPayOrder extends RespBase {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * DataBean goes into an extra as a whole, so everything it holds must be Serializable as well:
     * RenewInfosBean and the List implementation behind renew_infos.
     */
    public static class DataBean implements Serializable {
        private long order_id;
        /** 1 created, 2 not paid, 3..5 paid, 6 cancelled, 7 timed out */
        private int order_status;
        private long amount;
        private List<RenewInfosBean> renew_infos;

        public long getOrder_id() {
            return order_id;
        }

        public int getOrder_status() {
            return order_status;
        }

        public long getAmount() {
            return amount;
        }

        public List<RenewInfosBean> getRenew_infos() {
            return renew_infos;
        }

        public static class RenewInfosBean implements Serializable {
            private String imei;
            private String user_name;
            /** new expiry, milliseconds */
            private long expire_time;

            public String getImei() {
                return imei;
            }

            public String getUser_name() {
                return user_name;
            }

            public long getExpire_time() {
                return expire_time;
            }
        }
    }
}
