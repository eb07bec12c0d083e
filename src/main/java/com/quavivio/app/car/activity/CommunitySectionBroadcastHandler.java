/*
 * Receives community broadcasts and applies each user or topic change to the section screen's
 * lists, then refreshes its adapter. Each branch matches one pair of object kind and operation.
 * The marker, delete and send-state branches change activity.items, and the praise and
 * comment-count branches change activity.topics. The payload casts and the id parsing rely on the
 * format the sender uses. Any exception is caught and dropped, so a malformed broadcast stops at
 * the step that failed and the adapter is not refreshed.
 */
package com.quavivio.app.car.activity;

import android.content.Context;

import com.quavivio.app.car.bean.CommunityTopicState;
import com.quavivio.app.newbusiness.model.response.CommunityTopic;
import com.quavivio.app.util.AppUtils;
import com.quavivio.app.util.CommunityBroadcastUtils;
import com.quavivio.app.util.CommunityListUtils;

import java.io.Serializable;

class CommunitySectionBroadcastHandler extends CommunityBroadcastUtils {
    /**
     * Activity whose items or topics list and adapter are read and updated by every branch.
     */
    final CommunitySectionActivityNew activity;

    CommunitySectionBroadcastHandler(CommunitySectionActivityNew activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onOperation(CommunityBroadcastUtils.OpType opType, CommunityBroadcastUtils.OpObj opObj,
                            String id, Serializable data) {
        try {
            if (opObj == CommunityBroadcastUtils.OpObj.USER
                    && opType == CommunityBroadcastUtils.OpType.MODIFY_USER_MARKER) {
                // For a marker change, id is the user id and data must be an Integer; any other
                // payload type throws ClassCastException, which the outer catch absorbs.
                int marker = (Integer) data;
                CommunityListUtils.setMixedTopicMarkerByUid(activity.items, id, marker);
                activity.adapter.notifyDataSetChanged();
            } else if (opObj == CommunityBroadcastUtils.OpObj.TOPIC
                    && opType == CommunityBroadcastUtils.OpType.DELETE_TOPIC) {
                CommunityListUtils.removeMixedTopicById(activity.items, id);
                activity.adapter.notifyDataSetChanged();
            } else if (opObj == CommunityBroadcastUtils.OpObj.TOPIC
                    && opType == CommunityBroadcastUtils.OpType.TOPIC_SENDED) {
                // A sent topic carries two ids in id, separated by a comma, so "a,b" gives
                // ids[0]="a" and ids[1]="b". With fewer than two parts nothing is marked, but the
                // adapter still refreshes. The send time is passed in whole seconds.
                String[] ids = id.split(",");
                if (ids.length >= 2) {
                    CommunityListUtils.markTopicSent(activity.items, ids[0], ids[1],
                            System.currentTimeMillis() / 1000L);
                }
                activity.adapter.notifyDataSetChanged();
            } else if (opObj == CommunityBroadcastUtils.OpObj.TOPIC
                    && opType == CommunityBroadcastUtils.OpType.TOPIC_SEND_FAILED) {
                // The four send-state branches share one shape: an empty id skips the state
                // change, but the list is still redrawn.
                if (!AppUtils.isEmpty(id)) {
                    CommunityListUtils.setTopicState(activity.items, id, CommunityTopicState.FAILED);
                }
                activity.adapter.notifyDataSetChanged();
            } else if (opObj == CommunityBroadcastUtils.OpObj.TOPIC
                    && opType == CommunityBroadcastUtils.OpType.TOPIC_RESEND) {
                if (!AppUtils.isEmpty(id)) {
                    CommunityListUtils.setTopicState(activity.items, id, CommunityTopicState.RESENDING);
                }
                activity.adapter.notifyDataSetChanged();
            } else if (opObj == CommunityBroadcastUtils.OpObj.TOPIC
                    && opType == CommunityBroadcastUtils.OpType.TOPIC_SEND_FREQUENCY) {
                if (!AppUtils.isEmpty(id)) {
                    CommunityListUtils.setTopicState(activity.items, id, CommunityTopicState.FREQUENCY);
                }
                activity.adapter.notifyDataSetChanged();
            } else if (opObj == CommunityBroadcastUtils.OpObj.TOPIC
                    && opType == CommunityBroadcastUtils.OpType.TOPIC_SEND_IMAGE_ERROR) {
                if (!AppUtils.isEmpty(id)) {
                    CommunityListUtils.setTopicState(activity.items, id, CommunityTopicState.IMAGE_ERROR);
                }
                activity.adapter.notifyDataSetChanged();
            } else if (opObj == CommunityBroadcastUtils.OpObj.TOPIC
                    && opType == CommunityBroadcastUtils.OpType.UPDATE_TOPIC_PARISE_NUM) {
                if (!AppUtils.isEmpty(id)) {
                    // A praise update carries a whole CommunityTopic as data, and only its praise
                    // count and praise flag are copied onto the entry with this id in
                    // activity.topics.
                    CommunityTopic topic = (CommunityTopic) data;
                    CommunityListUtils.setPraise(activity.topics, id, topic.getPraisecount(),
                            topic.getPraise_flag());
                }
                activity.adapter.notifyDataSetChanged();
            } else if (opObj == CommunityBroadcastUtils.OpObj.TOPIC
                    && opType == CommunityBroadcastUtils.OpType.UPDATE_TOPIC_COMMENT_NUM) {
                if (!AppUtils.isEmpty(id)) {
                    // The Integer payload is passed through as add; setReplyCount decides how it
                    // combines with the stored count.
                    int add = ((Integer) data).intValue();
                    CommunityListUtils.setReplyCount(activity.topics, id, add);
                }
                activity.adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
    }
}
