/*
 * Touch listener for the monitor map fragment that decides whether a touch should set
 * needsCameraRefresh. It compares the down and up positions against touchSlop and spots a second
 * tap within 500 ms. It returns false, so the event still reaches the map.
 */
package com.quavivio.app.car.activity;

import android.view.MotionEvent;
import android.view.View;

class TMonitorTouchListener implements View.OnTouchListener {

    final TMonitorFragment fragment;

    TMonitorTouchListener(TMonitorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View arg0, MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                fragment.dragLastX = ev.getRawX();
                fragment.dragLastY = ev.getRawY();
                // For example, a second down 300 ms after the first sets dragActive; nothing in
                // this listener clears it again.
                if (System.currentTimeMillis() - fragment.dragDownTime < 500) {
                    // 监听到双击
                    fragment.dragActive = true;
                }
                fragment.dragDownTime = System.currentTimeMillis();
                break;

            case MotionEvent.ACTION_UP:
                fragment.dragStartX = ev.getRawX();
                fragment.dragStartY = ev.getRawY();
                // dragDownX and dragDownY hold the absolute distance moved between down and up, in
                // raw screen pixels.
                fragment.dragDownX = Math.abs(fragment.dragStartX - fragment.dragLastX);
                fragment.dragDownY = Math.abs(fragment.dragStartY - fragment.dragLastY);
                boolean bDrag = false;
                // A drag needs movement beyond touchSlop on either axis. A move along one axis only
                // also counts.
                if (fragment.dragDownX > fragment.touchSlop || fragment.dragDownY > fragment.touchSlop) {
                    bDrag = true;
                }

                boolean bInfoWindow = false;
                if (fragment.infoWindowMarker != null && fragment.infoWindowMarker.isInfoWindowShown()) {
                    bInfoWindow = true;
                }

                // After a drag or a double tap, the refresh flag follows whether an info window is
                // shown. A plain tap always sets it.
                if (fragment.dragActive || bDrag) {
                    fragment.needsCameraRefresh = bInfoWindow;
                } else {
                    fragment.needsCameraRefresh = true;
                }
                break;
        }
        return false;
    }
}
