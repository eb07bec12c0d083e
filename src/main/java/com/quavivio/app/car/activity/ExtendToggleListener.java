/*
 * Toggles the picture panel of the topic detail reply bar. When the panel is open (mode 3), it
 * closes it and shows the keyboard. Otherwise it hides the keyboard and opens the panel at a third
 * of the screen height.
 */
package com.quavivio.app.car.activity;

import android.view.View;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.adapter.AddImageAdapter;

class ExtendToggleListener implements View.OnClickListener {
    final CommunityTopicDetailActivity activity;

    ExtendToggleListener(CommunityTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.emotionButton.setImageResource(R.drawable.reply_to_emoji);
        if (activity.inputMode == 3) {
            activity.picLayout.setVisibility(View.GONE);
            activity.showKeyboard();
            activity.inputMode = 1;
        } else {
            // pendingCount is the panel height; for example, a 1920-pixel screen gives 640. The
            // layout listener treats this exact default value as one it may recompute.
            activity.pendingCount = CarOnlineApp.screenHeight / 3;
            activity.emotionButton.setImageResource(R.drawable.reply_to_emoji);
            activity.extendButton.setImageResource(R.drawable.reply_to_keyboard);
            activity.hideKeyboard();// 隐藏键盘
            activity.showPanel(activity.picLayout, activity.pendingCount);
            activity.picLayout.setVisibility(View.VISIBLE);
            // The adapter is created on the first open and kept afterwards, so chosen images stay
            // when the panel is closed and reopened.
            if (activity.replyPicAdapter == null) {
                activity.replyPicAdapter = new AddImageAdapter(activity, new ExtendPanelCallback(this));
                activity.picGridView.setAdapter(activity.replyPicAdapter);
            }
            activity.inputMode = 3;
        }
        activity.scrollToTop();
    }
}
