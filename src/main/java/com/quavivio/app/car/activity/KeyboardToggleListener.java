/*
 * Toggles the emoji panel of the topic detail reply bar. In emoji mode (2) it closes the panel and
 * shows the keyboard. Otherwise it hides the keyboard and opens the panel at a third of the screen
 * height.
 */
package com.quavivio.app.car.activity;

import android.view.View;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;

class KeyboardToggleListener implements View.OnClickListener {
    final CommunityTopicDetailActivity activity;

    KeyboardToggleListener(CommunityTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Resetting to the default height on every click lets the layout listener recompute it
        // from the real keyboard height.
        activity.pendingCount = CarOnlineApp.screenHeight / 3;
        if (activity.inputMode == 2) {
            activity.emotionButton.setImageResource(R.drawable.reply_to_emoji);
            activity.emotionLayout.setVisibility(View.GONE);
            activity.showKeyboard();
            activity.inputMode = 1;
        } else {
            activity.emotionButton.setImageResource(R.drawable.reply_to_keyboard);
            activity.hideKeyboard();// 隐藏键盘
            activity.showPanel(activity.emotionLayout, activity.pendingCount);
            activity.emotionLayout.setVisibility(View.VISIBLE);
            activity.inputMode = 2;
        }
        // The picture panel is closed in both branches, so at most one panel is visible
        // afterwards.
        activity.picLayout.setVisibility(View.GONE);
        activity.scrollToTop();
        // The extend icon reflects whether the picture adapter still holds an image.
        if (activity.replyPicAdapter != null && activity.replyPicAdapter.hasImage()) {
            activity.extendButton.setImageResource(R.drawable.reply_to_extend2);
        } else {
            activity.extendButton.setImageResource(R.drawable.reply_to_extend);
        }
    }
}
