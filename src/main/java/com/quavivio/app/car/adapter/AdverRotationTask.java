/*
 * Timer task scheduled by the adapter's onPause. While the pager exists and has pages, it posts a
 * PagerAutoScroller, which moves that work onto the pager's UI thread.
 */
package com.quavivio.app.car.adapter;

import java.util.TimerTask;

/**
 * adview 轮播
 */
class AdverRotationTask extends TimerTask {
    final CommunityFeedAdapter owner;

    AdverRotationTask(CommunityFeedAdapter adapter) {
        this.owner = adapter;
    }
    @Override
    public void run() {
        if( owner.adViewPager!=null && owner.adViewPager.getChildCount() > 0) {
            owner.adViewPager.post(new PagerAutoScroller(this));
        }
    }
}
