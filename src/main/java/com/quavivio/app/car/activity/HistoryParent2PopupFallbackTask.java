/*
 * Final attempt to show the popup at the bottom of the decor view. It runs 500 ms after the first
 * try threw, and a second failure is only logged.
 */
package com.quavivio.app.car.activity;

import android.view.Gravity;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

class HistoryParent2PopupFallbackTask implements Runnable {
    final HistoryParent2PopupTask owner;

    HistoryParent2PopupFallbackTask(HistoryParent2PopupTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            owner.activity.popupWindow.showAtLocation(owner.activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }
    }
}
