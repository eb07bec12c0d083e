/*
 * A public, non-instantiable bridge that only delegates, so tests in other packages can use the
 * package-private community helpers of this package.
 */
package com.quavivio.app.car.activity;

import com.quavivio.app.start.AppDriver;

/** opens the community tab for tests of other packages */
public final class CommunityTopicListAccess {
    private CommunityTopicListAccess() {
    }

    public static TabCommunityActivity openCommunity(AppDriver app) {
        return CommunitySectionActivityNewTest.openCommunity(app);
    }

    /** the trial user (another community member) replies under topic 1, which is demo's */
    public static void otherUserReplies(AppDriver app, String text) throws Exception {
        CommunityCommentListActivityTest.otherUserReplies(app, text);
    }
}
