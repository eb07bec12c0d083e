package com.quavivio.app.car.activity;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.quavivio.app.car.CarOnlineApp;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CommunityTopicDetailActivity activity;

    KeyboardLayoutListener(CommunityTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // The window height minus the root view's height; a gap above 100 px is read as an open
        // keyboard.
        int heightDiff = activity.rootView.getRootView().getHeight() - activity.rootView.getHeight();

        if (heightDiff > 100) { // if more than 100 pixels, its probably a keyboard...
            activity.wasKeyboardOpen = true;
        } else {
            activity.wasKeyboardOpen = false;
        }

        // A height set earlier is kept unless it is still the default (screenHeight / 3) or this
        // is the first layout.
        if (activity.pendingCount > 0) {
            // 面板高度已设定时，只在默认高度或首次加载时重新计算
            if (activity.pendingCount == CarOnlineApp.screenHeight / 3 || activity.firstLoad) {
                activity.firstLoad = false;
            } else {
                return;
            }
        }

        Rect rect = new Rect(); // Area of the windows that is still visible for the user
        activity.rootView.getWindowVisibleDisplayFrame(rect);

        int screenHeight;
        screenHeight = activity.rootView.getRootView().getHeight();

        // Covered height: with a 1920 px root and a visible frame from 60 to 1100, this gives 1920
        // - 1040 = 880.
        activity.pendingCount = screenHeight - (rect.bottom - rect.top);

        int status_bar_height = 0;

        // here might throw an android.content.res.Resources$NotFoundException for some custom configurations.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The status bar height is only taken off when the platform resource exists; otherwise 0
        // is used.
        if (resourceId > 0) {
            status_bar_height = activity.getResources().getDimensionPixelSize(resourceId);
        }
        // Caculate the number of pixels that still be covered, i.e. the keyboard and status bar height of
        // course is cover as well.
        activity.pendingCount = activity.pendingCount - status_bar_height;

        // Panels are resized only when the covered height changes, so repeated layout passes do
        // nothing.
        if (activity.replyOffset != activity.pendingCount) {
            activity.replyOffset = activity.pendingCount;

            if (activity.pendingCount == 0 && activity.inputMode == 1) {

            } else if (activity.pendingCount > 0) {
                // A height equal to a panel's height comes from that panel, not the keyboard, so
                // the panels are not resized.
                if (activity.pendingCount == activity.emotionLayout.getHeight()
                        || activity.pendingCount == activity.picLayout.getHeight()) {
                    activity.inputMode = 1;
                } else {
                    // Both panels take the keyboard's height so switching between them does not
                    // move the input bar.
                    activity.showPanel(activity.picLayout, activity.replyOffset);
                    activity.showPanel(activity.emotionLayout, activity.replyOffset);
                }
                activity.inputMode = 1;
            }
        }
    }
}
