/*
 * Redraws the fence from the activity's current center and radius, wrapped as a Runnable so the
 * redraw can be run later.
 */
package com.quavivio.app.car.activity;

class GFenceRefreshTask implements Runnable {
    final GFenceActivity activity;

    GFenceRefreshTask(GFenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        GFenceActivity.refreshFence(activity, activity.center, activity.radius);
    }
}
