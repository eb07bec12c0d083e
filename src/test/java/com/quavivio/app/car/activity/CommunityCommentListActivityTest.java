package com.quavivio.app.car.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quavivio.app.car.R;
import com.quavivio.app.framework.util.NotificationHelper;
import com.quavivio.app.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** D5: another user's reply under the user's topic is a comment notice; its notification opens the notice list. */
@RunWith(RobolectricTestRunner.class)
public class CommunityCommentListActivityTest {
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.close();
        CommunitySectionActivityNewTest.logOut();
    }

    /** the trial user (another community member) replies under topic 1, which is demo's */
    private void otherUserReplies(String text) throws Exception {
        String ticket = "ticket-" + Integer.toHexString("体验用户".hashCode());
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + app.server.address() + "/"
                + "community?method=postReply&topic_id=1&ticket=" + URLEncoder.encode(ticket, "UTF-8")).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("content=" + URLEncoder.encode(text, "UTF-8")).getBytes("UTF-8"));
        }
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }

    @Test
    public void notificationOpensTheReplyNotice() throws Exception {
        CommunitySectionActivityNewTest.openCommunity(app);
        otherUserReplies("楼主的车真漂亮");

        // the community push arrives while the app runs; its notification opens the notice list
        Context context = RuntimeEnvironment.getApplication();
        NotificationHelper.showCommunityNotification(context, "{\"title\":\"车友圈\",\"content\":\"有人回复了你的帖子\"}");
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(CommunityCommentListActivity.class.getName(), open.getComponent().getClassName());
        Activity notices = app.launch(CommunityCommentListActivity.class, open);
        ListView list = ((PullToRefreshListView) notices.findViewById(R.id.commentlist_listview)).getRefreshableView();
        assertTrue(app.waitFor(() -> CommunityTopicDetailActivityTest.rows(list).contains("楼主的车真漂亮"), 5000));
        app.show(notices);
    }
}
