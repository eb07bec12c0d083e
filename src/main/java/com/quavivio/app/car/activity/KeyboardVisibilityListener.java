/*
 * On each global layout, measures how much taller the window's root view is than the activity's
 * root layout.
 */
package com.quavivio.app.car.activity;

import android.view.ViewTreeObserver;

class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CommandListWebActivity activity;

    KeyboardVisibilityListener(CommandListWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        int heightDiff = activity.rootLayout.getRootView().getHeight() - activity.rootLayout.getHeight();
        if (heightDiff > 100) {
        }
    }
}
