package com.quavivio.app.newbusiness.model.event;

/**
 * Posted when a renewal was paid: the device lists with platform-service expiry reload.
 */
public class RefreshPlatDevsEvent {
}
