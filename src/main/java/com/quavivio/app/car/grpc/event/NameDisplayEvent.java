/*
 * Immutable EventBus message carrying the new value of the device-name display switch.
 */
package com.quavivio.app.car.grpc.event;

/**
 * EventBus event posted by the settings screen when the "show device name" switch changes; the
 * monitor map redraws its markers.
 */
public class NameDisplayEvent {
    /**
     * true when device names are to be shown.
     */
    public final boolean showName;

    public NameDisplayEvent(boolean showName) {
        this.showName = showName;
    }
}
