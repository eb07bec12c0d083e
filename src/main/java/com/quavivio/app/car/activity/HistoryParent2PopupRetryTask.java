/*
 * Second attempt to show the popup at the bottom of the decor view. It is posted 500 ms after the
 * first try found no decor view, and any exception is only logged.
 */
package com.quavivio.app.car.activity;

import android.view.Gravity;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

class HistoryParent2PopupRetryTask implements Runnable {
    final HistoryParent2PopupTask owner;

    HistoryParent2PopupRetryTask(HistoryParent2PopupTask owner) {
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
