/*
 * Scroll listener that reports list movement to the device alarm category screen. Every scroll
 * step calls its scrolled hook, and reaching the idle state calls its idle hook.
 */
package com.quavivio.app.car.activity;

import android.support.v7.widget.RecyclerView;

class AlarmDeviceScrollListener extends RecyclerView.OnScrollListener {
    final AlarmCategoryListOfDeviceActivity activity;

    AlarmDeviceScrollListener(AlarmCategoryListOfDeviceActivity alarmCategoryListOfDeviceActivity) {
        this.activity = alarmCategoryListOfDeviceActivity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // This is called once per scroll delta, often many times in one fling, and the offsets are
        // dropped before the screen's handler runs.
        activity.onListScrolled();
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // onScrollIdle fires once the list settles into RecyclerView.SCROLL_STATE_IDLE.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            activity.onScrollIdle();
        }
    }
}
