/*
 * Carries only the order id that Alipay reported paid; the field is final, so every subscriber
 * reads the id given when the event was posted.
 */
package com.quavivio.app.pay;

/**
 * Posted on the EventBus by PayLauncher when Alipay reports the payment as made; the screens then
 * ask the server for the order's state.
 */
public class AliPaySuccessEvent {
    private final long orderId;

    public AliPaySuccessEvent(long orderId) {
        this.orderId = orderId;
    }

    public long getOrderId() {
        return orderId;
    }
}
