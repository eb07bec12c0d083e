/*
 * Keeps the square fragment's topic lists in step with community broadcasts. Each operation
 * arriving through onOperation is matched by object and type, and the matching list in the
 * fragment is changed through CommunityListUtils. The fragment's adapter is then told to redraw.
 * User marker, praise and reply count events change fragment.topics, while delete and send-state
 * events change fragment.mixedTopics.
 */
package com.quavivio.app.car.community;

import android.content.Context;

import com.quavivio.app.car.bean.CommunityTopicState;
import com.quavivio.app.newbusiness.model.response.CommunityTopic;
import com.quavivio.app.util.AppUtils;
import com.quavivio.app.util.CommunityBroadcastUtils;
import com.quavivio.app.util.CommunityListUtils;

import java.io.Serializable;

class SquareBroadcastReceiver extends CommunityBroadcastUtils {
	final SquareFragment fragment;

	SquareBroadcastReceiver(SquareFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	public void onOperation(com.quavivio.app.util.CommunityBroadcastUtils.OpType type, com.quavivio.app.util.CommunityBroadcastUtils.OpObj obj, String arg, Serializable serializable) {
		// Any exception, such as a failed cast of serializable or a split on a null arg, is
		// swallowed by the empty catch below. In that case the list is left unchanged and is not
		// redrawn.
		try{
			if(obj == OpObj.USER && type == OpType.MODIFY_USER_MARKER){
				int marker = (Integer) serializable;
				CommunityListUtils.setTopicUserMarkerByUid(fragment.topics, arg, marker);
				fragment.adapter.notifyDataSetChanged();
			}else if(obj == OpObj.TOPIC && type == OpType.DELETE_TOPIC){
				CommunityListUtils.removeMixedTopicById(fragment.mixedTopics, arg);
				fragment.adapter.notifyDataSetChanged();
			}else if(obj == OpObj.TOPIC && type == OpType.TOPIC_SENDED){
				// arg holds two comma-separated values, so "a,b" gives args[0]="a" and
				// args[1]="b". With fewer than two parts nothing is marked, but the list is still
				// redrawn. The time passed is whole seconds since the epoch.
				String[] args = arg.split(",");
				if(args.length >= 2){
					CommunityListUtils.markTopicSent(fragment.mixedTopics, args[0], args[1], System.currentTimeMillis()/1000);
				}
				fragment.adapter.notifyDataSetChanged();
			}else if(obj == OpObj.TOPIC && type == OpType.TOPIC_SEND_FAILED){
				// Each send-state branch skips the update for an empty arg but still redraws the
				// list.
				if(!AppUtils.isEmpty(arg)){
					CommunityListUtils.setTopicState(fragment.mixedTopics, arg, CommunityTopicState.FAILED);
				}
				fragment.adapter.notifyDataSetChanged();
			}else if(obj == OpObj.TOPIC && type == OpType.TOPIC_RESEND){
				if(!AppUtils.isEmpty(arg)){
					CommunityListUtils.setTopicState(fragment.mixedTopics, arg, CommunityTopicState.RESENDING);
				}
				fragment.adapter.notifyDataSetChanged();
			}else if(obj == OpObj.TOPIC && type == OpType.TOPIC_SEND_FREQUENCY){
				if(!AppUtils.isEmpty(arg)){
					CommunityListUtils.setTopicState(fragment.mixedTopics, arg, CommunityTopicState.FREQUENCY);
				}
				fragment.adapter.notifyDataSetChanged();
			}else if(obj == OpObj.TOPIC && type == OpType.TOPIC_SEND_IMAGE_ERROR){
				if(!AppUtils.isEmpty(arg)){
					CommunityListUtils.setTopicState(fragment.mixedTopics, arg, CommunityTopicState.IMAGE_ERROR);
				}
				fragment.adapter.notifyDataSetChanged();
			}else if(obj == OpObj.TOPIC && type == OpType.UPDATE_TOPIC_PARISE_NUM){
				if(!AppUtils.isEmpty(arg)){
					// Here serializable must be a CommunityTopic that carries the new praise count
					// and flag.
					CommunityTopic topic = (CommunityTopic) serializable;
					CommunityListUtils.setPraise(fragment.topics, arg, topic.getPraisecount(), topic.getPraise_flag());
				}
				fragment.adapter.notifyDataSetChanged();
			} else if (obj == OpObj.TOPIC && type == OpType.UPDATE_TOPIC_COMMENT_NUM) {
				if (!AppUtils.isEmpty(arg)) {
					Integer rn = (Integer) serializable;
					CommunityListUtils.setReplyCount(fragment.topics, arg, rn.intValue());
				}
				fragment.adapter.notifyDataSetChanged();
			}
		}catch(Exception e){
		}
	}

}
