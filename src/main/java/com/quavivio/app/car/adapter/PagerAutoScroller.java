package com.quavivio.app.car.adapter;

/**
 * Each run reads the current page afresh, so swipes between runs are respected.
 */
class PagerAutoScroller implements Runnable {
    final AdverRotationTask owner;

    PagerAutoScroller(AdverRotationTask owner) {
        this.owner = owner;
    }

    // Moves the pager to the next page with a smooth scroll
    @Override
    public void run() {
        int current = owner.owner.viewPager.getCurrentItem();
        owner.owner.viewPager.setCurrentItem(current+1, true);
    }
}
