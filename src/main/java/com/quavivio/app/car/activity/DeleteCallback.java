/*
 * Handles the server response to a delete request from the topic detail screen, with isDelete
 * choosing between removing one reply and removing the whole topic. A reply delete lowers the
 * reply count and drops the reply from the list in place. A topic delete records the id,
 * broadcasts DELETE_TOPIC, sets result code 1123 and closes the activity. On an error, only the
 * server message is shown.
 */
package com.quavivio.app.car.activity;

import com.quavivio.app.car.R;
import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.model.response.RespBase;
import com.quavivio.app.newbusiness.view.ApiView;
import com.quavivio.app.util.CommunityBroadcastUtils;
import com.quavivio.app.util.CommunityTopicSync;
import com.quavivio.app.util.AppUtils;

class DeleteCallback extends ApiSubscriber {
    final CommunityTopicDetailActivity activity;
    /**
     * True for a reply delete, false for a topic delete.
     */
    final boolean isDelete;

    DeleteCallback(CommunityTopicDetailActivity activity, ApiView view, boolean isDelete) {
        super(view);
        this.activity = activity;
        this.isDelete = isDelete;
    }

    @Override
    public void onNext(Object object) {
        handleDeleteResult((RespBase) object);
    }

    public void handleDeleteResult(RespBase data) {
        if (isDelete) {
            AppUtils.showToast(activity.getString(R.string.delete_success));
            activity.addReplyCount(-1);
            // The reply is found by the id stored in draftText, which ReplyClickListener sets
            // before requesting removal. Only the first match is removed, and the count is lowered
            // by one before the search either way.
            for (int i = 0; i < activity.replies.size(); i++) {
                if (activity.draftText.equals(activity.replies.get(i).getId())) {
                    activity.replies.remove(i);
                    break;
                }
            }
            activity.replyAdapter.notifyDataSetChanged();
        } else {
            // The topic id goes into the shared static CommunityTopicSync field before the
            // broadcast and finish.
            CommunityTopicSync.deletedTopicId = activity.topic.getId();
            CommunityBroadcastUtils.sendCommunityBroadcast(activity, CommunityBroadcastUtils.OpType.DELETE_TOPIC,
                    CommunityBroadcastUtils.OpObj.TOPIC, activity.topic.getId());
            AppUtils.showToast(R.string.delete_topic_success);
            activity.setResult(1123);
            activity.finish();
        }
    }

    @Override
    public void onRequestError(ExceptionHandle.ResponeThrowable ex) {
        activity.showToast(ex.getErrCodeMessage());
    }
}
