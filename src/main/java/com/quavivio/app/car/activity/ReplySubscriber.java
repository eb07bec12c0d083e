/*
 * Handles the response to posting a reply. The pending reply gets the server id and a creation
 * time, and the reply count goes up by one. The reply is then appended to both the last-page and
 * full lists before the list refreshes and scrolls.
 */
package com.quavivio.app.car.activity;

import com.quavivio.app.car.R;
import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.model.response.RespReply;
import com.quavivio.app.newbusiness.view.ApiView;

/**
 * 回复 Observable 订阅
 */
class ReplySubscriber extends ApiSubscriber {
    final CommunityTopicDetailActivity activity;

    ReplySubscriber(CommunityTopicDetailActivity activity, ApiView apiView) {
        super(apiView);
        this.activity = activity;
    }

    @Override
    public void onNext(Object t) {
        onReplySuccess((RespReply) t);
    }

    public void onReplySuccess(RespReply t) {

        if (t != null && t.getData() != null) {
            activity.pendingReply.setId(t.getData().getId());
            // The time is stored in whole seconds as a string; for example, 12,345 ms becomes
            // "12".
            long current = System.currentTimeMillis() / 1000;
            activity.pendingReply.setCreate_time("" + current);
        }
        // These steps run even when the response has no data, so the reply still shows locally,
        // only without an id or time.
        activity.addReplyCount(1);
        activity.lastPageReplies.add(activity.pendingReply);
        activity.replies.add(activity.pendingReply); // 回复列表中添加本条回复示记录
        activity.replyAdapter.notifyDataSetChanged();
        activity.scrollToTop();
    }

    @Override
    public void onRequestError(ExceptionHandle.ResponeThrowable responeThrowable) {
        // Error code 2011 shows the no-authority message, and any other code shows the generic
        // reply-failed message. In both cases the pending reply is not added.
        if (responeThrowable.getErrCode() == 2011) {
            activity.showError(activity.getString(R.string.no_authority));
        } else {
            activity.showError(activity.getString(R.string.reply_failed));
        }

    }
}
