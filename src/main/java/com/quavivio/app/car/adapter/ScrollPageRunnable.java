/*
 * Moves the ad pager one page forward with smooth scrolling. AutoScrollTask posts it, so it runs
 * on the pager's thread.
 */
package com.quavivio.app.car.adapter;

class ScrollPageRunnable implements Runnable {
    AutoScrollTask task;

    public ScrollPageRunnable(AutoScrollTask task) {
        this.task = task;
    }

    public void run() {
        this.task.adapter.adPager.setCurrentItem(this.task.adapter.adPager.getCurrentItem() + 1, true);
    }
}
