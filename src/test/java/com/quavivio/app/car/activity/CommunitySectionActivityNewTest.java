/*
 * Drives the community tab end to end through AppDriver and its stub server. Each test first calls
 * openCommunity, which saves an account, starts from the launcher, logs in and opens the community
 * tab. From there the tests go through the menu popup to the board list and into a board or its
 * essence screen. Some tests post topics straight to the server's addTopic endpoint over HTTP, so
 * that the lists have known rows to check. Waits poll until rows load. tearDown resets the app's
 * static login state, because that state outlives each test's AppDriver.
 */
package com.quavivio.app.car.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quavivio.app.car.AppConstants;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.Account;
import com.quavivio.app.framework.util.DesCipher;
import com.quavivio.app.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The community tab's menu opens the board list, and a board opens with its topics. */
@RunWith(RobolectricTestRunner.class)
public class CommunitySectionActivityNewTest {
    /**
     * A new driver is made before each test and closed after it. Its server field supplies the
     * address, the port and the recorded state that the tests use.
     */
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.close();
        // CarOnlineApp's account and community user are static, so without this reset the next
        // test would start already logged in as this one's user.
        CommunitySectionActivityNewTest.logOut();
    }

    /** the app's static login state back to the trial user, as a fresh start has it */
    static void logOut() {
        CarOnlineApp.sAccount = CarOnlineApp.TRIAL_ACCOUNT;
        // Clearing the community user matters because openCommunity waits for getCommunityUser to
        // become non-null. A user left over from an earlier test would satisfy that wait before
        // the new login happens.
        CarOnlineApp.setCommunityUser(null);
    }

    /** logs in from the launcher with a saved account and opens the community tab */
    static TabCommunityActivity openCommunity(AppDriver app) {
        // The account row goes into the local database before launch, so BootActivity finds a
        // saved login. The password is stored encrypted with DesCipher under AppConstants' cipher
        // key.
        Account saved = new Account();
        saved.account = "demo";
        saved.password = new DesCipher().encrypt(AppConstants.getCipherKey(), "demo123");
        CarOnlineApp.mDb.insertAccount(saved);
        // Launching with the MAIN action and LAUNCHER category starts the app as the home screen
        // would.
        app.launch(BootActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // Allows up to 20 seconds for the boot screen to hand over to the tab host.
        TabActionActivity host = (TabActionActivity) app.followNext(20000);
        TabCommunityActivity tab = (TabCommunityActivity) app.openTab(host, TabActionActivity.TAB_COMMUNITY);
        // The tab is returned only once the community user reports a login and the tab's
        // topic_list view exists.
        app.waitFor(() -> CarOnlineApp.getCommunityUser() != null && CarOnlineApp.getCommunityUser().isLogin()
                && tab.findViewById(R.id.topic_list) != null, 10000);
        return tab;
    }

    /** the board list, opened from the community menu, and its board at position */
    private Activity openBoard(TabCommunityActivity tab, int position) {
        // Delegates to the static version, passing this test's driver.
        return openBoard(app, tab, position);
    }

    /**
     * Clicks the main menu, picks its section entry, waits until the board list has more than
     * three rows, then clicks the row at position. It fails unless the next activity is a
     * CommunitySectionActivityNew.
     */
    static Activity openBoard(AppDriver app, TabCommunityActivity tab, int position) {
        tab.findViewById(R.id.community_main_menu).performClick();
        // The menu is a PopupWindow, so its content is reached through Robolectric's record of the
        // latest popup, not through the activity's views.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.community_section).performClick();
        Activity list = app.followNext(5000);
        // The pull-to-refresh wrapper holds the real ListView, which carries the adapter and takes
        // item clicks.
        ListView boards = ((PullToRefreshListView) list.findViewById(R.id.search_result_list)).getRefreshableView();
        app.waitFor(() -> boards.getAdapter() != null && boards.getAdapter().getCount() > 3, 5000);
        shadowOf(boards).performItemClick(position);
        Activity board = app.followNext(5000);
        // The opened activity's string form is the failure message, so a wrong screen is named in
        // the report.
        assertTrue(String.valueOf(board), board instanceof CommunitySectionActivityNew);
        return board;
    }

    /** the board header's essence entry opens the essence screen of that board */
    @Test
    public void boardHeaderOpensItsEssence() throws Exception {
        TabCommunityActivity tab = openCommunity(app);
        // another member posts on the second board
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://" + app.server.address()
                + "/api/addTopic").openConnection();
        // setDoOutput turns the connection into a POST, with the form body written below.
        c.setDoOutput(true);
        try (java.io.OutputStream out = c.getOutputStream()) {
            // sid=2 targets board 2. The content and the ticket field are URL-encoded as UTF-8.
            // The ticket is "ticket-" followed by the hex hash code of a fixed user-name string.
            out.write(("sid=2&content=" + java.net.URLEncoder.encode("冬天怎么省油", "UTF-8") + "&ticket="
                    + java.net.URLEncoder.encode("ticket-" + Integer.toHexString("体验用户".hashCode()), "UTF-8")).getBytes("UTF-8"));
        }
        // Opening the response stream completes the exchange before any screen is opened.
        c.getInputStream().close();
        // Each row holds a board position, a title that must show on that board's essence, and a
        // title that must not. For example, the topic just posted to sid 2 must appear on board
        // 2's essence but not on board 1's.
        String[][] boards = {{"1", "新人报到", "冬天怎么省油"}, {"2", "冬天怎么省油", "新人报到"}};
        for (String[] b : boards) {
            Activity board = openBoard(tab, Integer.parseInt(b[0]));
            View entry = board.findViewById(R.id.section_essense);
            assertTrue(entry.isShown());
            entry.performClick();
            Activity essence = app.followNext(5000);
            assertTrue(String.valueOf(essence), essence instanceof CommunityEssenceActivity);
            ListView topics = ((PullToRefreshListView) essence.findViewById(R.id.topic_list)).getRefreshableView();
            // Waits for the expected title before checking for the absent one. This way an essence
            // list that is still empty cannot pass the absence check.
            assertTrue(app.waitFor(() -> CommunityTopicDetailActivityTest.rows(topics).contains(b[1]), 5000));
            app.show(essence);
            assertFalse(CommunityTopicDetailActivityTest.rows(topics).contains(b[2]));
        }
    }

    /** a pull-up on the list, as the list's pull gesture reports it to the screen */
    static void pullUp(PullToRefreshListView list) throws Exception {
        // The library keeps the listener in a private field, so reflection reads the
        // OnRefreshListener2 the screen registered and calls its pull-up handler directly, as the
        // gesture would.
        java.lang.reflect.Field listener = com.handmark.pulltorefresh.library.PullToRefreshBase.class
                .getDeclaredField("mOnRefreshListener2");
        listener.setAccessible(true);
        ((com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2) listener.get(list)).onPullUpToRefresh(list);
    }

    /** pulled up, the square and a board add the older topics, page by page, until the oldest */
    @Test
    public void olderTopicsArePagedIn() throws Exception {
        // The encoded ticket is computed once and reused for all twenty posts.
        String ticket = java.net.URLEncoder.encode("ticket-" + Integer.toHexString("体验用户".hashCode()), "UTF-8");
        // Posts 第1帖 through 第20帖 to board 1 before the community tab opens, so they are present on
        // the first load.
        for (int i = 1; i <= 20; i++) {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://" + app.server.address()
                    + "/api/addTopic").openConnection();
            c.setDoOutput(true);
            try (java.io.OutputStream out = c.getOutputStream()) {
                out.write(("sid=1&content=第" + i + "帖&ticket=" + ticket).getBytes("UTF-8"));
            }
            c.getInputStream().close();
        }
        TabCommunityActivity tab = openCommunity(app);
        PullToRefreshListView square = (PullToRefreshListView) tab.findViewById(R.id.topic_list);
        // The same board-1 topics are checked both on the square and inside board 1.
        PullToRefreshListView board = (PullToRefreshListView) openBoard(tab, 1).findViewById(R.id.section_topic_list);
        for (PullToRefreshListView list : new PullToRefreshListView[]{square, board}) {
            ListView topics = list.getRefreshableView();
            // After the first load, the list must reach down to 第6帖 but not yet include 第5帖.
            assertTrue(app.waitFor(() -> CommunityTopicDetailActivityTest.rows(topics).contains("第6帖"), 5000));
            assertFalse(CommunityTopicDetailActivityTest.rows(topics).contains("第5帖"));
            pullUp(list);
            // 新人报到 was not on the first page, so its appearance shows that the pull-up appended
            // older rows.
            assertTrue(app.waitFor(() -> CommunityTopicDetailActivityTest.rows(topics).contains("新人报到"), 5000));
            java.util.List<String> rows = CommunityTopicDetailActivityTest.rows(topics);
            // 第6帖 must appear exactly once, so the appended page has to continue after the last
            // row rather than repeat it.
            assertEquals(1, java.util.Collections.frequency(rows, "第6帖"));
            assertTrue(rows.containsAll(java.util.Arrays.asList("第5帖", "第1帖")));
        }
    }

    /** the board list that found no network says so; a later pull-down that loads the boards takes that hint away */
    @Test
    public void boardsLoadedAfterNoNetworkHideItsHint() throws Exception {
        TabCommunityActivity tab = openCommunity(app);
        // The port is kept so the restarted server listens on the same address the app already
        // uses.
        int port = app.server.port();
        // Stopping the server after login makes the board list's load fail.
        app.server.stop();
        // This follows the same menu route as openBoard, inlined because openBoard would wait for
        // boards that cannot load.
        tab.findViewById(R.id.community_main_menu).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.community_section).performClick();
        CommunitySectionListActivity list = (CommunitySectionListActivity) app.followNext(5000);
        View screen = list.getWindow().getDecorView();
        assertTrue(app.waitFor(() -> AppDriver.visibleTexts(screen).contains("网络不给力，点击重试"), 5000));
        // The restarted server is stopped in the finally block, so it does not outlive a failing
        // assertion.
        com.quavivio.stub.server.StubServer again = com.quavivio.stub.server.StubServer.start(port);
        try {
            // Calls the screen's registered listener by reflection, as pullUp does, but triggers a
            // pull-down on the list activity's own listView.
            java.lang.reflect.Field listener = com.handmark.pulltorefresh.library.PullToRefreshBase.class
                    .getDeclaredField("mOnRefreshListener2");
            listener.setAccessible(true);
            ((com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2) listener.get(list.listView))
                    .onPullDownToRefresh(list.listView);
            // Waits until the adapter holds at least one board before the hint is checked.
            assertTrue(app.waitFor(() -> list.adapter.getCount() > 0, 5000));
            // the hint is the list's footer, below the boards
            assertFalse(list.refreshHintView.isHintShowing());
        } finally {
            again.stop();
        }
    }

    /** a topic that names its source shows that source in its header on the board's essence */
    @Test
    public void essenceTopicShowsItsSource() {
        openBoard(openCommunity(app), 1).findViewById(R.id.section_essense).performClick();
        Activity essence = app.followNext(5000);
        ListView topics = ((PullToRefreshListView) essence.findViewById(R.id.topic_list)).getRefreshableView();
        assertTrue(app.waitFor(() -> CommunityTopicDetailActivityTest.rows(topics).contains("新人报到"), 5000));
        ((com.quavivio.app.newbusiness.model.response.CommunityTopic) topics.getAdapter().getItem(1)).setSource("行车记录仪");
        // Calling getView with a null convertView builds a new row from the changed item, so the
        // check does not depend on the list redrawing.
        java.util.List<String> row = AppDriver.visibleTexts(topics.getAdapter().getView(1, null, topics));
        assertTrue(row.toString(), row.contains("行车记录仪"));
    }

    /**
     * Walks the same route as openBoard step by step, calling app.show between screens. It checks
     * that the list screen is a CommunitySectionListActivity and that the opened board shows 车友闲聊.
     */
    @Test
    public void menuOpensBoardsAndABoardItsTopics() {
        TabCommunityActivity tab = openCommunity(app);
        app.show(tab);
        tab.findViewById(R.id.community_main_menu).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.community_section).performClick();
        Activity list = app.followNext(5000);
        assertTrue(list instanceof CommunitySectionListActivity);
        ListView boards = ((PullToRefreshListView) list.findViewById(R.id.search_result_list)).getRefreshableView();
        app.waitFor(() -> boards.getAdapter() != null && boards.getAdapter().getCount() > 3, 5000);
        app.show(list);
        shadowOf(boards).performItemClick(1);
        Activity board = app.followNext(5000);
        assertTrue(board instanceof CommunitySectionActivityNew);
        // The wait only gives the board time to load; the assertion after show is what checks the
        // text.
        app.waitFor(() -> AppDriver.visibleTexts(board.getWindow().getDecorView()).contains("车友闲聊"), 5000);
        app.show(board);
        assertTrue(AppDriver.visibleTexts(board.getWindow().getDecorView()).contains("车友闲聊"));
    }
}
