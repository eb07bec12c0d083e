/*
 * Exposes only getters; by the numbering above, a check for a paid order must accept any of 3, 4
 * and 5, not only 5.
 */
package com.quavivio.app.pay;

/**
 * State of a paid order (numbered calls "orderStatus" / 2606): order_status 1 created, 2 not paid,
 * 3..5 paid (5 = delivered), 6 cancelled, 7 timed out.
 */
public class OrderStatusRsp {
    private long order_id;
    private int order_status;
    private long total_fee;

    public long getOrder_id() {
        return order_id;
    }

    public int getOrder_status() {
        return order_status;
    }

    public long getTotal_fee() {
        return total_fee;
    }
}
