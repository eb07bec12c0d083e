/*
 * Recomputes, after every edit of the reply text, whether CommunityTopicDetailActivity's send
 * button is enabled, combining the trimmed text with the state of the activity's picture adapter.
 */
package com.quavivio.app.car.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.quavivio.app.util.ViewHelper;

/**
 * Enables the send button of the reply box while it has text or picked pictures.
 */
class ReplyTextWatcher implements TextWatcher {
    final CommunityTopicDetailActivity activity;

    ReplyTextWatcher(CommunityTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A null replyPicAdapter counts as no pictures, so the text alone decides; text made only
        // of spaces counts as empty.
        boolean hasImage = activity.replyPicAdapter != null && activity.replyPicAdapter.hasImage();
        ViewHelper.setButtonEnabled(activity.sendButton, s.toString().trim().length() > 0 || hasImage);
    }
}
