/*
 * Carries a sign-up order as its id plus a nested PayInfo with the amount paid.
 */
package com.quavivio.app.car.bean;

import java.io.Serializable;

/**
 * Order of a community event sign-up: its id and what was paid for it.
 */
public class ActOrderInfo implements Serializable {
    private long order_id;
    private PayInfo pay;

    public long getOrder_id() {
        return order_id;
    }

    public void setOrder_id(long order_id) {
        this.order_id = order_id;
    }

    public PayInfo getPay() {
        return pay;
    }

    public void setPay(PayInfo pay) {
        this.pay = pay;
    }

    /**
     * PayInfo must itself be Serializable, or serializing an ActOrderInfo whose pay is set fails
     * with NotSerializableException.
     */
    public static class PayInfo implements Serializable {
        /** paid amount in cents */
        private long total_fee;

        public long getTotal_fee() {
            return total_fee;
        }

        public void setTotal_fee(long total_fee) {
            this.total_fee = total_fee;
        }
    }
}
