/*
 * Keeps the essence fragment's topic list in step with community operation broadcasts. Each
 * onOperation call matches the object and operation pair, edits fragment.topics in place through
 * CommunityListUtils, and then redraws fragment.adapter. Pairs that match no branch are ignored.
 * The fragment's topics and adapter fields are read directly, so both must be set before a
 * broadcast arrives.
 */
package com.quavivio.app.car.community;

import android.content.Context;

import com.quavivio.app.newbusiness.model.response.CommunityTopic;
import com.quavivio.app.util.AppUtils;
import com.quavivio.app.util.CommunityBroadcastUtils;
import com.quavivio.app.util.CommunityListUtils;

import java.io.Serializable;

class EssenceBroadcastReceiver extends CommunityBroadcastUtils {

    final EssenceFragment fragment;

    EssenceBroadcastReceiver(EssenceFragment essenceFragmentWidget, Context c) {
        super(c);
        this.fragment = essenceFragmentWidget;
    }

    @Override
    public void onOperation(OpType type, OpObj obj, String id, Serializable data) {
        if (obj == OpObj.USER
                && type == OpType.MODIFY_USER_MARKER) {
            //modify user marker
            int marker = (Integer) data;
            CommunityListUtils.setTopicUserMarkerByUid(fragment.topics, id, marker);
            fragment.adapter.notifyDataSetChanged();
        } else if (obj == OpObj.TOPIC
                && type == OpType.DELETE_TOPIC) {
            //remove topic
            CommunityListUtils.removeTopicById(fragment.topics, id);
            fragment.adapter.notifyDataSetChanged();
        } else if (obj == OpObj.TOPIC
                && type == OpType.UPDATE_TOPIC_PARISE_NUM) {
            //update topic praise
            if (!AppUtils.isBlank(id)) {
                // For praise updates, data must be a CommunityTopic whose praise count and flag
                // are copied onto the listed topic with this id. The adapter is redrawn even when
                // id is blank and nothing changed.
                CommunityTopic topic = (CommunityTopic) data;
                CommunityListUtils.setPraise(fragment.topics, id, topic.getPraisecount(), topic.getPraise_flag());
            }
            fragment.adapter.notifyDataSetChanged();
        } else if (obj == OpObj.TOPIC
                && type == OpType.UPDATE_TOPIC_COMMENT_NUM) {
            // A blank id skips the comment-count update, which needs data to be an Integer, but
            // the list is still redrawn.
            if (!AppUtils.isBlank(id)) {
            //update topic comment count
            CommunityListUtils.setReplyCount(fragment.topics, id, (Integer) data);
            }
            fragment.adapter.notifyDataSetChanged();
        }
    }

}
