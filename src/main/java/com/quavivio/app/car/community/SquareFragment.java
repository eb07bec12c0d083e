/*
 * Shows the square's topics through mixedTopics, a separate list of Objects that puts the user's
 * topics still being sent ahead of the server's topics. topics aliases the base class's topicList.
 * After each load, onTopicsLoaded rebuilds mixedTopics from the sending entries it already held
 * plus the whole loaded list.
 */
package com.quavivio.app.car.community;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.BaseAdapter;

import com.quavivio.app.car.adapter.TopicListAdapter3;
import com.quavivio.app.newbusiness.model.response.CommunityTopic;
import com.quavivio.app.newbusiness.model.response.RespCommunityTopics;
import com.quavivio.app.util.CommunityHelper;
import com.quavivio.app.util.CommunityListUtils;

import java.util.ArrayList;

/**
 * The community square on the community tab: the topics of every board, newest first, with the
 * user's own topics that are still being sent (TopicService) on top of them.
 */
public class SquareFragment extends TopicListFragment {
    ArrayList<CommunityTopic> topics;
    /**
     * This is the adapter's list: sending topics first, then the loaded ones. It must be rebuilt
     * whenever topicList changes, because the adapter never sees topicList.
     */
    ArrayList<Object> mixedTopics = new ArrayList<Object>();
    private SquareBroadcastReceiver receiver;

    public SquareFragment() {
        topics = (ArrayList<CommunityTopic>) topicList;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiver = new SquareBroadcastReceiver(this, getActivity());
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new TopicListAdapter3(context, mixedTopics);
    }

    @Override
    protected void onTopicsLoaded(RespCommunityTopics resp, int mode) {
        super.onTopicsLoaded(resp, mode);
        // Entries marked isAddTopic() survive a reload, and all others are replaced by the loaded
        // list; after a second page, the sending topics still come first, followed by both pages.
        ArrayList<Object> sending = new ArrayList<Object>();
        for (Object o : mixedTopics) {
            if (o instanceof CommunityTopic && ((CommunityTopic) o).isAddTopic()) {
                sending.add(o);
            }
        }
        mixedTopics.clear();
        mixedTopics.addAll(sending);
        mixedTopics.addAll(topics);
        adapter.notifyDataSetChanged();
    }

    /** a topic the user is sending, on top; one TopicService has already sent shows as sent (a reload then lists the server's) */
    public void addTopic(CommunityTopic topic) {
        mixedTopics.add(0, topic);
        // tempTopicIds maps the local id to the value passed on as sent; a hit means the send
        // finished before this call, and the entry is marked with the current time in seconds.
        String sent = CommunityHelper.tempTopicIds.get(topic.getId());
        if (sent != null) {
            CommunityListUtils.markTopicSent(mixedTopics, topic.getId(), sent, System.currentTimeMillis() / 1000);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        if (receiver != null) {
            receiver.unregisterCommunityReceiver();
        }
        super.onDestroy();
    }
}
