/*
 * Sends a typed feedback reply. It trims the input, checks the network, appends the reply to the
 * conversation, refreshes the list and then syncs through the activity's shared sync listener.
 */
package com.quavivio.app.car.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.quavivio.app.car.R;
import com.quavivio.app.framework.util.NetworkUtils;

/**
 * Send button listener for FeedbackActivity.
 */
class FeedbackSendListener implements View.OnClickListener {
    final FeedbackActivity activity;

    FeedbackSendListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String replyText = activity.replyInput.getEditableText().toString().trim();
        // Empty or whitespace-only input does nothing.
        if (!TextUtils.isEmpty(replyText)) {
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                Toast.makeText(activity, activity.getString(R.string.network_error),
                        Toast.LENGTH_SHORT).show();
                // Returning here leaves the text in the box, so the user can resend it.
                return;
            }
            // The reply is cleared, added and shown before sync runs, so it appears in the list at
            // once. Sync results arrive later through syncListener.
            activity.replyInput.getEditableText().clear();
            activity.conversation.addUserReply(replyText);
            activity.adapter.notifyDataSetChanged();
            activity.conversation.sync(activity.syncListener);
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // The keyboard is hidden last, and only when the input service is available.
                imm.hideSoftInputFromWindow(activity.replyInput.getWindowToken(), 0);
            }
        }
    }
}
