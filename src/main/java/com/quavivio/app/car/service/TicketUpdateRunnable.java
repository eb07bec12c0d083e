/*
 * Requests the community user record with the current user's ticket, keyed by this runnable's hash
 * code. The returned request ID is stored in the service's pendingRequestId.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.car.CarOnlineApp;

class TicketUpdateRunnable implements Runnable {
    final NotificationTraceService service;

    TicketUpdateRunnable(NotificationTraceService notificationtraceservice) {
        super();
        this.service = notificationtraceservice;
    }

    @Override
    public void run() {
        this.service.pendingRequestId = this.service.requestManager.requestCommunityUser(this.hashCode(),
                CarOnlineApp.getCommunityUser().getTicket());
    }
}
