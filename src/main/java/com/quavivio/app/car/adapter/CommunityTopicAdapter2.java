package com.quavivio.app.car.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.service.DeviceService;
import com.quavivio.app.framework.app.Result;
import com.quavivio.app.newbusiness.model.response.CommunityUser;

/**
 * Common base of the community topic list adapters (feed, board, personal page, mixed list):
 * the context, the logged-in community user, and the hooks the hosting screen calls on resume
 * (follow state) and for the ad banner's auto scroll.
 */
public abstract class CommunityTopicAdapter2 extends BaseAdapter implements DeviceService.ResultCallback {
    protected Context context;
    protected CommunityUser user;

    public CommunityTopicAdapter2(Context context) {
        this.context = context;
        this.user = CarOnlineApp.getCommunityUser();
    }

    /** called when the hosting screen resumes */
    public void onResume() {
    }

    /** marks the topics of users the logged-in user follows */
    public void updateFollowState() {
    }

    public void startAutoScroll() {
    }

    public void stopAutoScroll() {
    }

    @Override
    public void callback(int requestId, Result result) {
    }
}
