/*
 * Declares the single notice given once a command has been sent to a device.
 */
package com.quavivio.app.car.callback;

/**
 * A command was sent: the device's imei and the order id of the sent command, to query its result.
 */
public interface CommandResultCallback {
    void onSuccess(String imei, String orderId);
}
