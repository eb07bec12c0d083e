/*
 * Reuses the topic list's loading and paging, limited to one board by setting sectionId, and holds
 * a broadcast receiver for as long as the fragment exists.
 */
package com.quavivio.app.car.community;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.quavivio.app.newbusiness.model.response.CommunitySection;
import com.quavivio.app.newbusiness.model.response.CommunityTopic;

import java.util.ArrayList;

/**
 * The featured topics of a board (CommunityEssenceActivity). Follows the community broadcasts
 * (user marker, deleted topic, praise and reply counts) while it lives.
 */
public class EssenceFragment extends TopicListFragment {
    ArrayList<CommunityTopic> topics;
    private EssenceBroadcastReceiver receiver;

    public EssenceFragment() {
        this(null);
    }

    /**
     * topics is the same list object as topicList, only cast, so both names see every load; a null
     * section leaves sectionId null, which lists every board.
     */
    public EssenceFragment(CommunitySection section) {
        topics = (ArrayList<CommunityTopic>) topicList;
        if (section != null) {
            sectionId = section.getId();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiver = new EssenceBroadcastReceiver(this, getActivity());
    }

    @Override
    public void onDestroy() {
        // The receiver made in onCreate is released here, before the parent's teardown, so no
        // update reaches a destroyed fragment.
        if (receiver != null) {
            receiver.unregisterCommunityReceiver();
        }
        super.onDestroy();
    }
}
