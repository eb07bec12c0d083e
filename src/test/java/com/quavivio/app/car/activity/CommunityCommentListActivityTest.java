/*
 * Checks how community notices reach the user: another member's reply or praise, sent to the
 * server, becomes a notice; a notification opens the notice list; and a notice opens its topic.
 * otherUserReplies and praises call the server directly with a ticket built from a member's name,
 * acting as another member. One test starts cold and receives the push through the push client and
 * its service. The other test shows the notification directly while the community is open.
 */
package com.quavivio.app.car.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garroria.gpns.GpnsInitProvider;
import com.quavivio.app.car.AppConstants;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.Account;
import com.quavivio.app.car.service.GPNSIntentService;
import com.quavivio.app.framework.util.DesCipher;
import com.quavivio.stub.server.MessagePart;
import com.quavivio.app.framework.util.NotificationHelper;
import com.quavivio.app.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Another user's reply under the user's topic is a comment notice, and each praise of it a praise
 * notice; the notification opens the notice list (from a cold start through the sign-in), and the
 * notice its topic.
 */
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
    static void otherUserReplies(AppDriver app, String text) throws Exception {
        // The ticket is "ticket-" followed by the hex hash code of the member's name, the form the
        // server accepts for that member.
        String ticket = "ticket-" + Integer.toHexString("体验用户".hashCode());
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + app.server.address() + "/"
                + "community?method=postReply&topic_id=1&ticket=" + URLEncoder.encode(ticket, "UTF-8")).openConnection();
        // The reply is sent as a form body; setDoOutput makes the request a POST.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("content=" + URLEncoder.encode(text, "UTF-8")).getBytes("UTF-8"));
        }
        // Any status other than 200 means the server refused the reply.
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }

    @Test
    public void coldStartFromTheNoticeOpensTheRepliedTopic() throws Exception {
        Account saved = new Account();
        saved.account = "demo";
        saved.password = new DesCipher().encrypt(AppConstants.getCipherKey(), "demo123");
        // Storing the demo account lets the cold start sign in without a login screen.
        CarOnlineApp.mDb.insertAccount(saved);
        otherUserReplies(app, "沙发");
        // no screen is open: the push client alone runs, and the server pushes the community notice
        Robolectric.setupContentProvider(GpnsInitProvider.class, "com.quavivio.app.car.gpns");
        String notice = "{\"title\":\"车友圈\",\"content\":\"有人回复了你的帖子\",\"extras\":{\"source\":1}}";
        // Retries until the server reports the notice pushed to at least one client, which first
        // requires the push client to have connected.
        assertTrue(app.waitFor(() -> MessagePart.push(app.server, null, notice) > 0, 20000));
        Intent[] delivered = new Intent[1];
        assertTrue(app.waitFor(() -> {
            // Drains every started service, keeping the last one that carries a received message;
            // the others are ignored.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                if (GpnsInitProvider.ACTION_RECEIVE_MESSAGE.equals(i.getAction())) {
                    delivered[0] = i;
                }
            }
            return delivered[0] != null;
        }, 20000));
        // The push service is run by hand with the delivered intent, and it posts the app's
        // notification.
        Robolectric.buildService(GPNSIntentService.class, delivered[0]).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification[] shown = new Notification[1];
        assertTrue(app.waitFor(() -> {
            for (Notification n : shadowOf(nm).getAllNotifications()) {
                // the app's own community notification (the push SDK shows one of its own as well)
                if (n.contentIntent != null && shadowOf(n.contentIntent).isActivityIntent()) {
                    shown[0] = n;
                }
            }
            return shown[0] != null;
        }, 20000));

        // its tap starts the app, which signs in and opens the notices over the tab host
        shown[0].contentIntent.send();
        // Sending the notification's intent starts the boot screen, then the tab host, then the
        // notices, each followed in turn.
        Activity boot = app.followNext(20000);
        assertTrue(String.valueOf(boot), boot instanceof BootActivity);
        assertTrue(app.followNext(20000) instanceof TabActionActivity);
        Activity notices = app.followNext(20000);
        assertTrue(String.valueOf(notices), notices instanceof CommunityCommentListActivity);
        ListView list = ((PullToRefreshListView) notices.findViewById(R.id.commentlist_listview)).getRefreshableView();
        assertTrue(app.waitFor(() -> CommunityTopicDetailActivityTest.rows(list).contains("沙发"), 20000));
        app.show(notices);
        // Clicks the list item at position 1, which must open the replied topic.
        shadowOf(list).performItemClick(1);
        Activity topic = app.followNext(20000);
        assertTrue(String.valueOf(topic), topic instanceof CommunityTopicDetailActivity);
        ListView replies = ((PullToRefreshListView) topic.findViewById(R.id.topic_main)).getRefreshableView();
        // The topic must show its own text together with the new reply.
        assertTrue(app.waitFor(() -> CommunityTopicDetailActivityTest.rows(replies).containsAll(
                java.util.Arrays.asList("新人报到", "沙发")), 20000));
        app.show(topic);
    }

    /** the member of this account praises topic 1 */
    private void praises(String account) throws Exception {
        // praise_flag=1 marks a praise; the ticket is built from the account string the same way
        // as for replies.
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + app.server.address() + "/community?method=praise&id=1"
                + "&praise_flag=1&ticket=" + URLEncoder.encode("ticket-" + Integer.toHexString(account.hashCode()), "UTF-8")).openConnection();
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }

    @Test
    public void notificationOpensTheReplyAndPraiseNotices() throws Exception {
        // The community is opened first, so the community user is signed in when the notices load.
        CommunitySectionActivityNewTest.openCommunity(app);
        otherUserReplies(app, "楼主的车真漂亮");
        praises("体验用户");
        // Two members praise, so two separate praise notices are expected.
        praises("arrears");

        // the community push arrives while the app runs; its notification opens the notice list
        Context context = RuntimeEnvironment.getApplication();
        NotificationHelper.showCommunityNotification(context, "{\"title\":\"车友圈\",\"content\":\"有人回复了你的帖子\"}");
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first posted notification is the community one, the only one this test posts.
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        // posted on a channel that exists (Android 8+ drops a notification whose channel does not)
        assertTrue(n.getChannelId(), nm.getNotificationChannel(n.getChannelId()) != null);
        // The intent saved in the pending intent is launched directly, instead of sending the
        // pending intent.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(CommunityCommentListActivity.class.getName(), open.getComponent().getClassName());
        Activity notices = app.launch(CommunityCommentListActivity.class, open);
        ListView list = ((PullToRefreshListView) notices.findViewById(R.id.commentlist_listview)).getRefreshableView();
        assertTrue(app.waitFor(() -> CommunityTopicDetailActivityTest.rows(list).contains("楼主的车真漂亮"), 5000));
        app.show(notices);
        // each praise is a notice of its own, with who praised
        java.util.List<String> rows = CommunityTopicDetailActivityTest.rows(list);
        assertEquals(rows.toString(), 2, java.util.Collections.frequency(rows, "赞了你的帖子"));
        assertTrue(rows.toString(), rows.containsAll(java.util.Arrays.asList("体验用户", "欠费车队")));
        // the bar's back arrow closes the list
        View back = notices.findViewById(R.id.actionbar_left);
        assertTrue(back.isShown() && back.getHeight() > 0);
        back.performClick();
        // The click finishes the list at once, so isFinishing is true without any wait.
        assertTrue(notices.isFinishing());
    }
}
