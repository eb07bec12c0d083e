/*
 * Click handler that retries loading comments through the activity. It prints the stack trace of
 * any exception instead of letting it propagate out of onClick.
 */
package com.quavivio.app.car.activity;

import android.view.View;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

class CommentListRetryListener implements View.OnClickListener {

    final CommunityCommentListActivity activity;

    CommentListRetryListener(CommunityCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            activity.loadComments();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
