/*
 * On click, switches the topic detail reply bar back to keyboard mode for a logged-in user. It
 * hides the emoji and picture panels and resets the button icons. Users who are not logged in are
 * sent to login instead.
 */
package com.quavivio.app.car.activity;

import android.view.View;

import com.quavivio.app.car.R;
import com.quavivio.app.util.AppUtils;

/*package*/ class EmojiToggleListener implements View.OnClickListener {
    final CommunityTopicDetailActivity activity;

    /*package*/ EmojiToggleListener(CommunityTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (AppUtils.isLoggedIn()) {
            activity.emotionLayout.setVisibility(View.GONE);
            activity.picLayout.setVisibility(View.GONE);
            // The other toggles read inputMode to decide their next step. Mode 1 means neither
            // panel is open.
            activity.inputMode = 1;
            activity.emotionButton.setImageResource(R.drawable.reply_to_emoji);
            // The extend button shows a second icon while the picture adapter holds at least one
            // image.
            if (activity.replyPicAdapter != null && activity.replyPicAdapter.hasImage()) {
                activity.extendButton.setImageResource(R.drawable.reply_to_extend2);
            } else {
                activity.extendButton.setImageResource(R.drawable.reply_to_extend);
            }
            activity.scrollToTop();
        } else {
            AppUtils.goToLogin(activity);
        }
    }
}
