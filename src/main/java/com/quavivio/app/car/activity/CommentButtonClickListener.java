/*
 * Handles a tap on the comment button: a logged-in user gets the input box set up for a comment on
 * the topic itself, and anyone else is sent to the login screen.
 */
package com.quavivio.app.car.activity;

import android.view.View;

import com.quavivio.app.car.R;
import com.quavivio.app.util.AppUtils;

class CommentButtonClickListener implements View.OnClickListener {
    final CommunityTopicDetailActivity activity;

    CommentButtonClickListener(CommunityTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (AppUtils.isLoggedIn()) {
            // saveDraft runs before replyToUser is cleared and the hint changes, and restoreDraft
            // runs last, once the keyboard is open.
            activity.saveDraft();
            activity.messageEdit.setHint(R.string.input_comment);
            activity.replyToUser = null;
            activity.showKeyboard();
            activity.restoreDraft();
        } else {
            AppUtils.goToLogin(activity);
        }
    }
}
