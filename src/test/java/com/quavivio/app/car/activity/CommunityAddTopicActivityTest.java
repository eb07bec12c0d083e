/*
 * Exercises the community's topic-writing screen end to end: opening it from the community tab or
 * from a board, choosing a board, attaching a photo, publishing, and checking both the server's
 * kept state and the lists that show the topic. withText and click find and press views by their
 * visible text. publish presses the send button and runs the upload service by hand, and served
 * fetches a picture's bytes from the server. The tests reuse helpers of the other community tests
 * to open the community and read list rows. tearDown both closes the driver and logs the community
 * user out, so the next test starts signed out.
 */
package com.quavivio.app.car.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.muzhi.camerasdk.PhotoPickActivity;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.service.TopicService;
import com.quavivio.app.newbusiness.model.response.CommunityTopic;
import com.quavivio.app.util.CommunityHelper;
import com.quavivio.app.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

/** Topics written with a photo in a chosen board are sent by TopicService and appear in that board with their photos. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommunityAddTopicActivityTest {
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

    /**
     * Searches depth first, each view before its children, and returns the first view whose text
     * equals the given string exactly, or null if none does.
     */
    static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void click(View v) {
        // Walks up the tree until some ancestor has a click listener, so a label inside a
        // clickable row presses the row; if no ancestor has one, the loop ends in an exception
        // instead of returning.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** two topics, each with its own photo: the server serves each topic's picture as the photo uploaded for it */
    @Test
    public void topicsWithPhotosAppearInTheirBoard() throws Exception {
        TabCommunityActivity tab = CommunitySectionActivityNewTest.openCommunity(app);
        String[] texts = {"新换的轮毂", "轮毂侧面"};
        int[] colors = {Color.RED, Color.BLUE};
        Activity board = null;
        // The boards list is cached in a file named after the user's query city; its modification
        // time shows when the server's answer has been written over it.
        File boards = RuntimeEnvironment.getApplication().getFileStreamPath(CarOnlineApp.getCommunityUser().getQuerycity() + "section_list.dat");
        for (int i = 0; i < 2; i++) {
            // Recorded before the screen opens, so the wait below only passes on a write made
            // during this visit.
            long kept = boards.lastModified();
            tab.findViewById(R.id.community_main_publish).performClick();
            // The publish button opens a popup menu, and the application's latest popup is that
            // menu.
            PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            menu.getContentView().findViewById(R.id.ll_new_topic).performClick();
            Activity add = app.followNext(5000);
            assertTrue(add instanceof CommunityAddTopicActivity);
            View root = add.getWindow().getDecorView();
            // the boards kept from the last visit show first; the server's answer replaces them (and keeps its list)
            assertTrue(app.waitFor(() -> boards.lastModified() != kept, 5000));
            TextView tag = (TextView) withText(root, "用车技巧");
            // the board's name shows whole on its tag
            assertTrue(tag.getLayout().getHeight() <= tag.getHeight() - tag.getTotalPaddingTop() - tag.getTotalPaddingBottom());
            click(tag);
            ((EditText) add.findViewById(R.id.addtopic_edittext)).setText(texts[i]);

            // the add-picture cell opens the photo picker; the user picks one photo
            GridView grid = add.findViewById(R.id.addtopic_pic_gridview);
            // The grid's cells are created by its adapter after layout, so the add cell may not
            // exist yet.
            app.waitFor(() -> grid.getChildCount() > 0, 3000);
            click(grid.getChildAt(0).findViewById(R.id.item_gridview_addtopic_iv));
            Intent pick = shadowOf(add).getNextStartedActivity(); // taken here, so that only the board is followed next
            assertEquals(PhotoPickActivity.class.getName(), pick.getComponent().getClassName());
            // The picker's parameter is replaced by one from CommunityMyPageActivityTest.picked,
            // given a file name and this round's colour (red first, then blue), so each topic
            // carries a photo that can be told apart.
            pick.putExtra("extra_camerasdk_parameter", CommunityMyPageActivityTest.picked(pick, "wheel" + i + ".png", colors[i]));
            PhotoPickActivity picker = Robolectric.buildActivity(PhotoPickActivity.class, pick).setup().get();
            // The picker's result is handed back to the writing screen by hand, the way the system
            // would deliver it.
            shadowOf(add).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            // The image reaches the adapter asynchronously; exactly one image must be listed
            // before publishing.
            assertTrue(app.waitFor(() -> ((CommunityAddTopicActivity) add).picAdapter.getImages().size() == 1, 5000));

            publish(add);

            // Publishing closes the writing screen and opens the chosen board, so the board is the
            // next activity to follow.
            board = app.followNext(5000);
            assertTrue(board instanceof CommunitySectionActivityNew);
            // the server has kept the topic (a request is logged as it arrives, before it is kept)
            String text = texts[i];
            assertTrue(app.waitFor(() -> CarListFragmentTest.state(app.server).get("topics").toString().contains(text), 20000));
        }
        // pulled down, the board lists both topics from the server, each with its photo
        CommunitySectionActivityNew section = (CommunitySectionActivityNew) board;
        PullToRefreshListView list = board.findViewById(R.id.section_topic_list);
        // (pulled again once a pull has ended: the first may start while the board's own first load runs)
        assertTrue(app.waitFor(() -> {
            // setRefreshing is only called when no pull is running, so a pull already in progress
            // is left to finish rather than restarted.
            if (!list.isRefreshing()) {
                list.setRefreshing();
            }
            // Passes once both topics are listed, each matched by its text and carrying exactly
            // one picture; the board's other topics are ignored.
            return section.topics.stream().filter(t -> Arrays.asList(texts).contains(t.getContent())
                    && t.getPictures() != null && t.getPictures().size() == 1).count() == 2;
        }, 20000));
        byte[][] served = new byte[2][];
        for (int i = 0; i < 2; i++) {
            String text = texts[i];
            // Taking the first topic with this text cannot fail here, because the wait above has
            // already found both.
            served[i] = served(section.topics.stream().filter(t -> text.equals(t.getContent())).findFirst().get()
                    .getPictures().get(0).getPicture());
            // the picture served is the photo picked for this topic (as the app compressed it to upload)
            int pixel = BitmapFactory.decodeByteArray(served[i], 0, served[i].length).getPixel(32, 24);
            // The red and blue channels must lie within 16 of the picked colour, since compression
            // may shift them slightly; for the red photo, red must be near 255 and blue near 0.
            assertEquals(Color.red(colors[i]), Color.red(pixel), 16);
            assertEquals(Color.blue(colors[i]), Color.blue(pixel), 16);
        }
        // The two served pictures must differ byte for byte, so each topic got its own upload.
        assertFalse(Arrays.equals(served[0], served[1]));
        app.show(board);
    }

    /** the bytes that the server serves at url */
    static byte[] served(String url) throws Exception {
        // Reads the whole response body over plain HTTP; the stream is closed even if reading
        // fails.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** a board's own publish button (shown on the boards of the user's city) posts in that board and lists the topic there */
    @Test
    public void boardsPublishButtonPostsInThatBoard() throws Exception {
        TabCommunityActivity tab = CommunitySectionActivityNewTest.openCommunity(app);
        // Opens the board with id 2, the id later checked on the topic's section.
        Activity board = CommunitySectionActivityNewTest.openBoard(app, tab, 2);
        View publish = board.findViewById(R.id.moreView);
        // The publish button shows only on boards of the user's city, so the test waits for it to
        // appear.
        assertTrue(app.waitFor(publish::isShown, 5000));
        publish.performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.ll_new_topic).performClick();
        // The start request for the writing screen is taken and launched here, so the board still
        // holds its request for the result.
        Intent write = shadowOf(board).getNextStartedActivityForResult().intent;
        Activity add = app.launch(CommunityAddTopicActivity.class, write);
        ((EditText) add.findViewById(R.id.addtopic_edittext)).setText("雪天防滑链怎么装");
        publish(add);
        // Publishing hands the post to the service and closes the writing screen at once.
        assertTrue(add.isFinishing());
        // The writing screen's result goes back to the board, which lists the topic right away,
        // before the server has answered.
        shadowOf(board).receiveResult(write, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        android.widget.ListView topics = ((PullToRefreshListView) board.findViewById(R.id.section_topic_list)).getRefreshableView();
        assertTrue(app.waitFor(() -> CommunityTopicDetailActivityTest.rows(topics).contains("雪天防滑链怎么装"), 5000));
        app.show(board);
        // Beyond the local row, the server must also have kept the topic.
        assertTrue(app.waitFor(() -> CarListFragmentTest.state(app.server).get("topics").toString().contains("雪天防滑链怎么装"), 20000));
        ((PullToRefreshListView) board.findViewById(R.id.section_topic_list)).setRefreshing();
        CommunitySectionActivityNew section = (CommunitySectionActivityNew) board;
        // After a pull, the server's copy of the topic must be filed under board 2.
        assertTrue(app.waitFor(() -> section.topics.stream().anyMatch(t -> "雪天防滑链怎么装".equals(t.getContent())
                && "2".equals(t.getSection().getId())), 10000));
    }

    /** topics posted from the square (one in no board, one in a board) show on it once each, as sent and after a reload */
    @Test
    public void squareListsTheTopicsPostedFromIt() throws Exception {
        TabCommunityActivity tab = CommunitySectionActivityNewTest.openCommunity(app);
        android.widget.ListView square = ((PullToRefreshListView) tab.findViewById(R.id.topic_list)).getRefreshableView();
        // The square has loaded once its adapter is set and it lists the topic the server already
        // holds.
        assertTrue(app.waitFor(() -> square.getAdapter() != null && CommunityTopicDetailActivityTest.rows(square).contains("新人报到"), 10000));
        // Each entry is a topic's text and the board to choose for it; null means no board.
        String[][] posts = {{"广场上的第一帖", null}, {"广场上的第二帖", "用车技巧"}};
        for (String[] post : posts) {
            tab.findViewById(R.id.community_main_publish).performClick();
            PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            menu.getContentView().findViewById(R.id.ll_new_topic).performClick();
            Intent write = shadowOf(tab).getNextStartedActivityForResult().intent;
            Activity add = app.launch(CommunityAddTopicActivity.class, write);
            if (post[1] != null) {
                // Board tags come from the server, so the test waits for the tag before pressing
                // it.
                assertTrue(app.waitFor(() -> withText(add.getWindow().getDecorView(), post[1]) != null, 5000));
                click(withText(add.getWindow().getDecorView(), post[1]));
            }
            ((EditText) add.findViewById(R.id.addtopic_edittext)).setText(post[0]);
            publish(add);
            shadowOf(tab).receiveResult(write, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
            // the service has sent it and keeps the server's id; the rows drawn now (before its notice is handled) take that id
            String local = ((CommunityTopic) shadowOf(add).getResultIntent().getSerializableExtra("topicData")).getId();
            // Polls every 20 ms, for at most 20 seconds, until tempTopicIds holds the local id.
            // The loop itself asserts nothing; if the id never arrives, the checks after it fail.
            for (long end = System.currentTimeMillis() + 20000; !CommunityHelper.tempTopicIds.containsKey(local)
                    && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
            }
            assertTrue(CommunityTopicDetailActivityTest.rows(square).contains(post[0]));
            // the notice marks it sent
            assertTrue(app.waitFor(() -> java.util.stream.IntStream.range(0, square.getAdapter().getCount()).mapToObj(square.getAdapter()::getItem)
                    .anyMatch(o -> o instanceof CommunityTopic && post[0].equals(((CommunityTopic) o).getContent()) && !((CommunityTopic) o).isAddTopic()), 5000));
        }
        app.show(tab);
        PullToRefreshListView pulled = (PullToRefreshListView) tab.findViewById(R.id.topic_list);
        // Counts the topic loads made so far, so the wait below needs a new request rather than an
        // earlier one.
        long loads = app.server.requests.stream().filter(r -> r.contains("getSectionTopics")).count();
        pulled.setRefreshing();
        // The reload counts as done only once a new request has been made and the pull has ended.
        assertTrue(app.waitFor(() -> app.server.requests.stream().filter(r -> r.contains("getSectionTopics")).count() > loads
                && !pulled.isRefreshing(), 5000));
        for (String[] post : posts) {
            // Each post must appear in exactly one row: the locally added row and the server's
            // copy must not both show.
            assertEquals(1, java.util.Collections.frequency(CommunityTopicDetailActivityTest.rows(square), post[0]));
        }
    }

    /** 发表 on the writing screen, and the upload service that it starts runs the post */
    private static void publish(Activity add) {
        // The send button sits in the action bar's right slot.
        add.findViewById(R.id.actionbar_right).performClick();
        Intent service;
        // Other services may start before the upload and are skipped; if TopicService never
        // started, the loop fails on a null intent.
        do {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!service.getComponent().getClassName().equals(TopicService.class.getName()));
        // Robolectric does not run started services by itself, so the upload service is created
        // here and given one start command, with start id 1.
        Robolectric.buildService(TopicService.class, service).create().startCommand(0, 1);
    }
}
