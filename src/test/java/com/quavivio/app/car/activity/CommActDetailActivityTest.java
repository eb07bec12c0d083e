package com.quavivio.app.car.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quavivio.app.car.R;
import com.quavivio.app.start.AppDriver;
import com.quavivio.app.util.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** D6: the community events list (as AppUtils.openActivityList opens it) lists events, and one opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class CommActDetailActivityTest {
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

    @Test
    public void eventListOpensAnEvent() {
        TabCommunityActivity tab = CommunitySectionActivityNewTest.openCommunity(app);
        AppUtils.openActivityList(tab, false, -1);
        Activity list = app.followNext(5000);
        assertTrue(list instanceof CommActListActivity);
        ListView events = ((PullToRefreshListView) list.findViewById(R.id.act_list_view)).getRefreshableView();
        assertTrue(app.waitFor(() -> CommunityTopicDetailActivityTest.rows(events).contains("周末环湖自驾"), 5000));
        app.show(list);
        shadowOf(events).performItemClick(1);
        Activity detail = app.followNext(5000);
        assertTrue(detail instanceof CommActDetailActivity);
        // event 1 costs 50 yuan on the server: its price and the sign-up button show
        boolean shown = app.waitFor(() -> AppDriver.visibleTexts(detail.getWindow().getDecorView()).containsAll(
                java.util.Arrays.asList("¥50.00", "立即报名")), 5000);
        app.show(detail);
        assertTrue(shown);
    }
}
