/*
 * Refreshes the feedback conversation list when a sync reports sent user replies or new developer
 * replies. Null or empty lists are ignored.
 */
package com.quavivio.app.car.activity;

import android.widget.Toast;

import com.quavivio.app.car.R;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Reply;

import java.util.List;

/**
 * Sync listener for FeedbackActivity.
 */
class FeedbackSyncListener implements SyncListener {
    final FeedbackActivity activity;

    FeedbackSyncListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSendUserReply(List<Reply> replyList) {
        if (replyList != null && replyList.size() > 0) {
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onReceiveDevReply(List<Reply> replyList) {
        if (replyList != null && replyList.size() > 0) {
            // A developer reply also shows a short toast with the notification ticker text before
            // the list is refreshed.
            Toast.makeText(activity, activity.getString(R.string.umeng_fb_notification_ticker_text), Toast.LENGTH_SHORT).show();
            activity.adapter.notifyDataSetChanged();
        }
    }
}
