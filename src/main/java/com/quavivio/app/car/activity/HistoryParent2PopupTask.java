/*
 * Shows the activity's popup at the bottom of its window's decor view, trying once more after a
 * delay if the first attempt fails.
 */
package com.quavivio.app.car.activity;

import android.view.Gravity;

class HistoryParent2PopupTask implements Runnable {
    final HistoryParent2Activity activity;

    HistoryParent2PopupTask(HistoryParent2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            if (activity.getWindow().getDecorView() != null) {
                activity.popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            } else {
                // With no decor view yet, it tries once more after 500 ms through the retry task.
                activity.handler.postDelayed(new HistoryParent2PopupRetryTask(this), 500);
            }
        } catch (Exception e) {
            // An exception from the first attempt also gets one delayed try, through the fallback
            // task.
            activity.handler.postDelayed(new HistoryParent2PopupFallbackTask(this), 500);
        }
    }
}
