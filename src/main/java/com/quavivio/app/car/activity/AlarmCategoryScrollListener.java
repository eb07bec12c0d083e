/*
 * Scroll listener that reports list movement to the alarm category screen. Each scroll step calls
 * its scrolled hook, and settling into the idle state calls its idle hook.
 */
package com.quavivio.app.car.activity;

import android.support.v7.widget.RecyclerView;

class AlarmCategoryScrollListener extends RecyclerView.OnScrollListener {
    final AlarmCategoryListActivity activity;

    AlarmCategoryScrollListener(AlarmCategoryListActivity alarmCategoryListActivity) {
        this.activity = alarmCategoryListActivity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // This runs for every scroll delta, many times during one gesture, and the dx and dy
        // offsets are not passed on to the screen.
        activity.onListScrolled();
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // onScrollIdle runs only when scrolling comes to rest (RecyclerView.SCROLL_STATE_IDLE).
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            activity.onScrollIdle();
        }
    }
}
