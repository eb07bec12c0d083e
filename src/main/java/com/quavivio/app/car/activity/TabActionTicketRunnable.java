/*
 * Asks the community manager for the community user matching the stored ticket, and keeps the
 * returned request id on the activity.
 */
package com.quavivio.app.car.activity;

import com.quavivio.app.car.CarOnlineApp;

class TabActionTicketRunnable implements Runnable {

    final TabActionActivity activity;

    TabActionTicketRunnable(TabActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Nothing is null-checked, so communityManager and the community user must already exist.
        activity.ticketRequestId = activity.communityManager.requestCommunityUser(hashCode(),
                CarOnlineApp.getCommunityUser().getTicket());
    }
}
