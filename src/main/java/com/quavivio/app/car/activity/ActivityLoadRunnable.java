/*
 * Reloads the activity list from scratch by clearing the held activities and starting a new
 * request, whose id is kept on the activity.
 */
package com.quavivio.app.car.activity;

/**
 * 活动列表加载任务；
 */
class ActivityLoadRunnable implements Runnable {
    final MyActivityActivity activity;

    ActivityLoadRunnable(MyActivityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Does nothing while the service is unbound, so the old list is kept.
        if (activity.activityService != null) {
            activity.activities.clear();
            activity.requestId = activity.activityService.requestMyActivities(hashCode(), activity.ticket, 0.0, "", 15L);
        }
    }

}
