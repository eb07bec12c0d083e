package com.quavivio.app.car.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quavivio.app.car.R;
import com.quavivio.app.start.AppDriver;
import com.quavivio.app.util.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

/** D6 and D8: the community events list (as AppUtils.openActivityList opens it) lists events, and one opens its detail. */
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

    private Activity openEvent() {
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
        return detail;
    }

    @Test
    public void eventListOpensAnEvent() {
        openEvent();
    }

    /** D8: the event's share menu hands the share (with the event's link) to the share SDK stand-in */
    @Test
    public void shareMenuSharesTheEvent() {
        Activity detail = openEvent();
        ShareAction.shares.clear();
        detail.findViewById(R.id.actionbar_right).performClick();
        app.waitFor(() -> false, 300);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View item = CommunityAddTopicActivityTest.withText(menu.getContentView(), "微信好友");
        ListView items = (ListView) item.getParent();
        shadowOf(items).performItemClick(items.indexOfChild(item) + items.getFirstVisiblePosition());
        app.waitFor(() -> false, 300);
        assertEquals(1, ShareAction.shares.size());
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.shares.get(0).platform);
        assertTrue(ShareAction.shares.get(0).url.endsWith("act.html?id=1"));
    }
}
