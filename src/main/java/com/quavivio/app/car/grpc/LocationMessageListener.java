/*
 * Bridge from the push socket to LocationPushClient: it forwards only LocationInfo messages, and
 * only when the client has a listener at that moment.
 */
package com.quavivio.app.car.grpc;

import com.quavivio.app.car.grpc.proto.LocationPush;

/**
 * Passes each LocationInfo read from the push socket to the client's listener.
 */
class LocationMessageListener implements LocationPushSocket.MessageListener {
    final LocationPushClient client;

    LocationMessageListener(LocationPushClient client) {
        this.client = client;
    }

    @Override
    public void onMessage(short cmd, Object message) {
        // Every other message type is dropped, and the cmd value is ignored here.
        if (client.listener != null && message instanceof LocationPush.MonitorResp.LocationInfo) {
            client.listener.onLocationInfo((LocationPush.MonitorResp.LocationInfo) message);
        }
    }
}
