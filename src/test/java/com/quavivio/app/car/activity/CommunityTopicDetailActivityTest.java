/*
 * Tests of the topic detail screen. openFirstTopic opens the square's first topic and keeps the
 * community tab in a field, so the delete test can check the square after the screen finishes.
 * Rows are read with rows, which asks the adapter for every position, so the checks don't depend
 * on scrolling. Results are checked on the screen and on the server, either in the driver's
 * recorded request lines or with a direct community call through server(). The other community
 * tests reuse choose and rows.
 */
package com.quavivio.app.car.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quavivio.app.car.R;
import com.quavivio.app.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A topic of the square opens with its replies; a reply sent shows under it, an empty one is refused;
 * the user deletes replies and the topic of their own, which leaves the square.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityTopicDetailActivityTest {
    private AppDriver app;
    /**
     * Set only by openFirstTopic, so it is null in a test that hasn't opened a topic.
     */
    private TabCommunityActivity tab;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.close();
        CommunitySectionActivityNewTest.logOut();
    }

    private Activity openFirstTopic() {
        tab = CommunitySectionActivityNewTest.openCommunity(app);
        ListView square = ((PullToRefreshListView) tab.findViewById(R.id.topic_list)).getRefreshableView();
        // the square's own rows (its pull header and footer) count before its topics have come
        assertTrue(app.waitFor(() -> square.getAdapter() != null && rows(square).contains("新人报到"), 10000));
        // Row 0 is the pull list's header, so position 1 is the first topic.
        shadowOf(square).performItemClick(1);
        Activity detail = app.followNext(5000);
        assertTrue(detail instanceof CommunityTopicDetailActivity);
        // the screen's own load of the replies has ended (its list is refreshing until the answer is handled)
        PullToRefreshListView replies = (PullToRefreshListView) detail.findViewById(R.id.topic_main);
        // The search runs on the whole request list's string, so any recorded getReplies call
        // counts, and the list must also have stopped refreshing.
        assertTrue(app.waitFor(() -> app.server.requests.toString().contains("getReplies") && !replies.isRefreshing(), 10000));
        return detail;
    }

    /** the texts of every row of a list, as its adapter draws them (rows below the screen too) */
    static java.util.List<String> rows(ListView list) {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing null as the recycled view makes the adapter build a fresh view for every
            // position, including rows that are off the screen.
            out.addAll(AppDriver.visibleTexts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    @Test
    public void replyShowsUnderItsTopic() {
        Activity detail = openFirstTopic();
        ((EditText) detail.findViewById(R.id.msgText)).setText("周末一起洗车");
        detail.findViewById(R.id.send).performClick();
        ListView list = ((PullToRefreshListView) detail.findViewById(R.id.topic_main)).getRefreshableView();
        assertTrue(app.waitFor(() -> rows(list).contains("周末一起洗车"), 5000));
        // the server kept its text: a reload (the list's pull-down) lists it from the server
        CommunityTopicDetailActivity screen = (CommunityTopicDetailActivity) detail;
        // The reload is called directly, with the same effect as the list's pull-down.
        screen.reloadAll(0);
        // the reload's answer puts the server's reply in place of the one the screen added itself
        assertTrue(app.waitFor(() -> screen.replies.size() == 1 && screen.replies.get(0) != screen.pendingReply, 10000));
        assertEquals("周末一起洗车", screen.replies.get(0).getContent());
    }

    /** taps the item with this text in the bottom menu that the screen shows */
    static void choose(String item) {
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Fails at once when no popup was shown or it has already closed.
        assertTrue(menu != null && menu.isShowing());
        LinearLayout items = (LinearLayout) menu.getContentView().findViewById(R.id.pop_main);
        for (int i = 0; i < items.getChildCount(); i++) {
            TextView t = (TextView) items.getChildAt(i).findViewById(R.id.pop_item);
            if (item.equals(t.getText().toString())) {
                t.performClick();
                return;
            }
        }
        // The error lists the texts that the menu does hold.
        throw new AssertionError("no " + item + " in " + AppDriver.visibleTexts(items));
    }

    /** what the server answers demo's community call */
    private String server(String query) {
        // The ticket is "ticket-" plus the hex hashCode of "demo", and the query follows after
        // "&". The "\\A" delimiter reads the whole body as one token; an empty body makes next()
        // throw. IOException is wrapped so lambdas passed to waitFor can call this.
        try (java.util.Scanner in = new java.util.Scanner(new java.net.URL("http://" + app.server.address()
                + "/community?ticket=ticket-" + Integer.toHexString("demo".hashCode()) + "&" + query).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** the user's own replies, then the user's own topic, are deleted from their menus; the square drops the topic */
    @Test
    public void ownRepliesAndThenTheTopicAreDeleted() {
        Activity detail = openFirstTopic();
        ListView list = ((PullToRefreshListView) detail.findViewById(R.id.topic_main)).getRefreshableView();
        for (String text : new String[]{"第一条回复", "第二条回复"}) {
            ((EditText) detail.findViewById(R.id.msgText)).setText(text);
            detail.findViewById(R.id.send).performClick();
            // Each reply must be shown and also stored, as the server's getReplies answer for
            // topic 1 shows.
            assertTrue(app.waitFor(() -> rows(list).contains(text) && server("method=getReplies&topic_id=1").contains(text), 5000));
            // the screen takes one send each half second, as a user types the next one
            app.waitFor(() -> false, 600);
        }
        CommunityTopicDetailActivity screen = (CommunityTopicDetailActivity) detail;
        // Replies are deleted in the reverse order of sending, and each is found by its text in
        // the screen's own reply list; a missing text runs the index past the end and throws.
        for (String text : new String[]{"第二条回复", "第一条回复"}) {
            int index = 0;
            while (!text.equals(screen.replies.get(index).getContent())) {
                index++;
            }
            // the list's two header rows come before the replies
            shadowOf(list).performItemClick(index + 2);
            choose("删除");
            assertTrue(text, app.waitFor(() -> !rows(list).contains(text), 5000));
            assertFalse(server("method=getReplies&topic_id=1").contains(text));
        }
        app.show(detail);

        ListView square = ((PullToRefreshListView) tab.findViewById(R.id.topic_list)).getRefreshableView();
        assertTrue(rows(square).contains("新人报到"));
        // The square's loads are counted before the delete, so the final check can prove that the
        // square dropped the topic without loading again.
        long loads = app.server.requests.stream().filter(r -> r.contains("getSectionTopics")).count();
        // The action bar's right button opens the topic's own menu, where the delete item is.
        detail.findViewById(R.id.actionbar_right).performClick();
        choose("删除");
        assertTrue(app.waitFor(detail::isFinishing, 5000));
        // The server now answers the topic's detail with its deleted notice.
        assertTrue(server("method=getTopicDetail&topic_id=1").contains("帖子已被删除"));
        app.backTo(tab);
        assertTrue(app.waitFor(() -> !rows(square).contains("新人报到"), 5000));
        // taken out where it stood, not reloaded
        assertEquals(loads, app.server.requests.stream().filter(r -> r.contains("getSectionTopics")).count());
    }

    /** the topic's own praise and share buttons, as the screen lays them out, praise it (the square counts it) and share its link (with the user's city) */
    @Test
    public void topicIsPraisedAndShared() {
        Activity detail = openFirstTopic();
        android.view.View praise = detail.findViewById(R.id.left_praise), share = detail.findViewById(R.id.left_share);
        // A positive height shows the buttons were laid out, not only marked visible.
        assertTrue(praise.isShown() && praise.getHeight() > 0 && share.isShown() && share.getHeight() > 0);
        praise.performClick();
        // Only the server's JSON field shows that the praise was stored.
        assertTrue(app.waitFor(() -> server("method=getTopicDetail&topic_id=1").contains("\"praisecount\":1"), 5000));
        // the square under the topic counts the praise too
        ListView square = ((PullToRefreshListView) tab.findViewById(R.id.topic_list)).getRefreshableView();
        // Row 1 of the square is the praised topic, and its praise counter must read "1" without a
        // manual reload.
        assertTrue(app.waitFor(() -> "1".equals(((TextView) square.getAdapter().getView(1, null, square)
                .findViewById(R.id.left_praise)).getText().toString()), 5000));
        ((CommunityTopicDetailActivity) detail).reloadAll(0);
        assertTrue(app.waitFor(() -> AppDriver.visibleTexts(detail.getWindow().getDecorView()).contains("1人赞过"), 5000));

        // The shared static list of shares is cleared, so shares from earlier tests don't count.
        com.umeng.socialize.ShareAction.shares.clear();
        detail.findViewById(R.id.left_share).performClick();
        // Fixed pause so the share menu's popup is shown before it is looked up.
        app.waitFor(() -> false, 300);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.view.View item = CommunityAddTopicActivityTest.withText(menu.getContentView(), "微信朋友圈");
        ListView items = (ListView) item.getParent();
        // indexOfChild counts only the visible children, so adding the first visible position
        // turns it into an adapter position; for example, child 2 with first visible 3 is position
        // 5.
        shadowOf(items).performItemClick(items.indexOfChild(item) + items.getFirstVisiblePosition());
        assertTrue(app.waitFor(() -> com.umeng.socialize.ShareAction.shares.size() == 1, 5000));
        // the link names the city whose boards the user reads
        assertEquals("http://community.example/post/#/?citycode=110100&postid=1", com.umeng.socialize.ShareAction.shares.get(0).url);
    }

    @Test
    public void emptyReplyIsRefused() {
        Activity detail = openFirstTopic();
        ((EditText) detail.findViewById(R.id.msgText)).setText("   ");
        detail.findViewById(R.id.send).performClick();
        app.waitFor(() -> false, 500);
        assertEquals("回复内容不能为空", ShadowToast.getTextOfLatestToast());
        // The refusal happens in the app, as the absence of any postReply request shows.
        assertFalse(app.server.requests.toString().contains("postReply"));
    }
}
