package com.quavivio.app.car.activity;

import com.quavivio.app.start.AppDriver;

/** opens the community tab for tests of other packages */
public final class CommunityTopicListAccess {
    private CommunityTopicListAccess() {
    }

    public static TabCommunityActivity openCommunity(AppDriver app) {
        return CommunitySectionActivityNewTest.openCommunity(app);
    }
}
