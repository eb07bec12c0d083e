/*
 * Asks the monitor fragment for device states again when a message arrives. It reaches the
 * fragment through a weak reference and skips the call once the fragment has been collected or is
 * no longer added.
 */
package com.quavivio.app.car.activity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Gets the first location fix of the Baidu monitor page: the device states are asked again, so a
 * trial account's nearby query runs around that fix. Held weakly, so a pending message does not keep
 * a destroyed fragment.
 */
class BMonitorBoundsHandler extends Handler {
    final WeakReference<BMonitorFragment> fragmentRef;

    BMonitorBoundsHandler(BMonitorFragment fragment) {
        this.fragmentRef = new WeakReference<BMonitorFragment>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        BMonitorFragment fragment = fragmentRef.get();
        if (fragment != null && fragment.isAdded()) {
            fragment.requestDeviceState();
        }
    }
}
