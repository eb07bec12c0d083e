/*
 * Network listener for LocationPushClient that resends the last monitor request when connectivity
 * comes back; a loss of connectivity is ignored here.
 */
package com.quavivio.app.car.grpc;

/**
 * When the network comes back (or changes), monitors the same uids again over a new connection.
 */
class NetworkChangeListener implements LocationPushClient.NetworkListener {
    final LocationPushClient client;

    NetworkChangeListener(LocationPushClient client) {
        this.client = client;
    }

    @Override
    public void onNetworkChanged(boolean connected) {
        // Only a change to connected acts, since a resend can't get through while the network is
        // down.
        if (connected) {
            client.resendMonitor();
        }
    }
}
