/*
 * Task that scrolls the extended registration screen's scroll view to its bottom by calling
 * fullScroll with FOCUS_DOWN.
 */
package com.quavivio.app.car.activity;

import android.view.View;

class ScrollToBottomRunnable implements Runnable {
    final ActRegisterExtendActivity activity;

    ScrollToBottomRunnable(ActRegisterExtendActivity actRegisterExtendActivity) {
        this.activity = actRegisterExtendActivity;
    }

    @Override
    public void run() {
        this.activity.scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
