/*
 * Opens the topic the user taps in the topic list. A topic with a mark whose sp value is non-zero
 * opens the marked-topic screen; any other topic opens the plain topic screen.
 */
package com.quavivio.app.car.community;

import android.view.View;
import android.widget.AdapterView;

import com.quavivio.app.newbusiness.model.response.CommunityTopic;
import com.quavivio.app.util.AppUtils;

class TopicListItemClickListener implements AdapterView.OnItemClickListener {
	final TopicListFragment fragment;

	TopicListItemClickListener(TopicListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try{
			// Any exception from the lookup or from opening the topic is swallowed by the empty
			// catch.
			Object data = fragment.adapter.getItem(position-1);//补上headerview
			if(data != null && data instanceof CommunityTopic){
				CommunityTopic topic = (CommunityTopic)data;
				if(topic != null){
					if(topic.getMark() == null || topic.getMark().getSp() == 0){
						AppUtils.openTopic(fragment.context, topic, false);
					}else{
						AppUtils.openMarkedTopic(fragment.context, topic);
					}
				}
			}
		}catch(Exception e){
		}
	}

}
