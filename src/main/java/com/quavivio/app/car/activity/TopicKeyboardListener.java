/*
 * Tracks the soft keyboard height on the add-topic screen from global layout changes and keeps the
 * emoji panel in step. The height is the screen height minus the visible window frame and the
 * status bar. Work happens only when that height differs from the value stored in selectedIndex.
 */
package com.quavivio.app.car.activity;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.quavivio.app.car.R;

class TopicKeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final CommunityAddTopicActivity activity;

    TopicKeyboardListener(CommunityAddTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        // Example: a 1920 screen, a visible frame 1000 tall and a 60 status bar give 1920 - 1000 -
        // 60 = 860.
        int keyboardHeight = screenHeight - (rect.bottom - rect.top);
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            keyboardHeight = keyboardHeight - activity.getResources().getDimensionPixelSize(resId);
        }
        if (activity.selectedIndex != keyboardHeight) {
            activity.selectedIndex = keyboardHeight;
            // If the keyboard is hidden while inputMode is 1, the emoji layout is hidden. If the
            // keyboard is shown, the emoji pager is resized to its height, or inputMode is set to
            // 1 when the heights already match.
            if (keyboardHeight == 0 && activity.inputMode == 1) {
                activity.emojiLayout.setVisibility(View.GONE);
                activity.toEmojiButton.setImageResource(R.drawable.sendmsg_toemoji);
                return;
            }
            if (keyboardHeight > 0) {
                if (keyboardHeight != activity.emojiPagerLayout.getHeight()) {
                    activity.setEmojiPagerHeight(activity.selectedIndex);
                } else {
                    activity.toEmojiButton.setImageResource(R.drawable.sendmsg_toemoji);
                    activity.inputMode = 1;
                }
                activity.emojiLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
