/*
 * Receives the result of a request to delete one reply, keeping both that reply and its ReplyView.
 * A successful response is cast to RespBase and handed to handleReplyDeleteResult. On an error,
 * the server message is shown and the reply and its view are passed to AppUtils.resetReplyView.
 */
package com.quavivio.app.car.activity;

import com.quavivio.app.car.widget.ReplyView;
import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.model.response.CommunityReply;
import com.quavivio.app.newbusiness.model.response.RespBase;
import com.quavivio.app.newbusiness.view.ApiView;
import com.quavivio.app.util.AppUtils;

class ReplyDeleteCallback extends ApiSubscriber {
    final CommunityTopicDetailActivity activity;
    final CommunityReply reply;
    /**
     * Row view for reply, kept so the error path can hand it to resetReplyView.
     */
    final ReplyView replyView;

    ReplyDeleteCallback(CommunityTopicDetailActivity activity, ApiView view, CommunityReply reply,
                        ReplyView replyView) {
        super(view);
        this.activity = activity;
        this.reply = reply;
        this.replyView = replyView;
    }

    @Override
    public void onNext(Object object) {
        handleReplyDeleteResult((RespBase) object);
    }

    public void handleReplyDeleteResult(RespBase data) {

    }

    @Override
    public void onRequestError(ExceptionHandle.ResponeThrowable ex) {
        activity.showToast(ex.getErrCodeMessage());
        AppUtils.resetReplyView(reply, replyView);
    }
}
