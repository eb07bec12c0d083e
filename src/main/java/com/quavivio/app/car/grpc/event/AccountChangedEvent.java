package com.quavivio.app.car.grpc.event;

/**
 * Posted on the EventBus when the device list switches to another (sub) account.
 */
public class AccountChangedEvent {
}
