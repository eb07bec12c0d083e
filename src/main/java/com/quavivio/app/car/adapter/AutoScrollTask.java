/*
 * Timer job for the ad carousel: on each tick it checks that a pager exists and holds pages, then
 * posts a one-page step to that pager.
 */
package com.quavivio.app.car.adapter;

import java.util.TimerTask;

class AutoScrollTask extends TimerTask {
    final CommunityTopicListAdapter adapter;

    AutoScrollTask(CommunityTopicListAdapter adapter) {
        this.adapter = adapter;
    }

    public void run() {
        if (this.adapter.adPager != null && this.adapter.adPager.getChildCount() > 0) {
            // TimerTask.run executes on the Timer's background thread, so the page change is
            // posted to the view's thread instead of touching the pager here.
            this.adapter.adPager.post(new ScrollPageRunnable(this));
        }
    }
}
