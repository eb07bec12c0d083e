/*
 * Robolectric tests of the community event flow. openEvent opens the community tab, starts the
 * event list through AppUtils.openActivityList, clicks a row and waits for the detail screen to
 * show the given texts. It also stores the tab, which myEvents later uses to reach the user's own
 * events through the community menu. The tests walk sign-up to an unpaid order and payment, a
 * pre-sign-up that updates its count, and the share menu. The shared payment flag and the share
 * record are static, so the tests set them back or clear them around their use.
 */
package com.quavivio.app.car.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

/** The community events list (as AppUtils.openActivityList opens it) lists events, and one opens its detail. */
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
        // CommunitySectionActivityNewTest.logOut runs after the driver is closed, every time a
        // test ends.
        CommunitySectionActivityNewTest.logOut();
    }

    /**
     * openEvent sets this field and myEvents reads it, so myEvents works only after openEvent.
     */
    private TabCommunityActivity tab;

    private Activity openEvent() {
        // The default opens list position 1 and expects its description, a price of ¥50.00 and the
        // sign-up button.
        return openEvent(1, "周末环湖自驾，地点：北京市密云区", "¥50.00", "立即报名");
    }

    /** the event at this position of the list, opened, once its detail shows these texts */
    private Activity openEvent(int position, String... texts) {
        tab = CommunitySectionActivityNewTest.openCommunity(app);
        AppUtils.openActivityList(tab, false, -1);
        Activity list = app.followNext(5000);
        assertTrue(list instanceof CommActListActivity);
        ListView events = ((PullToRefreshListView) list.findViewById(R.id.act_list_view)).getRefreshableView();
        // The test waits for the first event's title, so the list has rows before a row is
        // clicked.
        assertTrue(app.waitFor(() -> CommunityTopicDetailActivityTest.rows(events).contains("周末环湖自驾"), 5000));
        app.show(list);
        shadowOf(events).performItemClick(position);
        Activity detail = app.followNext(5000);
        assertTrue(detail instanceof CommActDetailActivity);
        // event 1 costs 50 yuan on the server: its description, its price and the sign-up button show
        boolean shown = app.waitFor(() -> AppDriver.visibleTexts(detail.getWindow().getDecorView()).containsAll(
                java.util.Arrays.asList(texts)), 5000);
        app.show(detail);
        assertTrue(shown);
        return detail;
    }

    @Test
    public void eventListOpensAnEvent() {
        openEvent();
    }

    /** the user's own events, opened from the community menu, once they show this text */
    private Activity myEvents(String text) {
        // The community menu is a popup window, so its item is found through the latest popup's
        // content view.
        tab.findViewById(R.id.community_main_menu).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.community_activity).performClick();
        Activity mine = app.followNext(5000);
        assertTrue(String.valueOf(mine), mine instanceof MyActivityActivity);
        // The user's own events must show the event's title together with the expected status
        // text.
        assertTrue(app.waitFor(() -> AppDriver.visibleTexts(mine.getWindow().getDecorView()).containsAll(
                java.util.Arrays.asList("周末环湖自驾", text)), 5000));
        return mine;
    }

    /**
     * the sign-up form of a priced event opens its unpaid order; left unpaid, the user's own events
     * list it as waiting for its fee, whose 去支付 opens the order again, paid in WeChat; then it is on
     */
    @Test
    public void signUpOpensItsOrder() {
        Activity detail = openEvent();
        detail.findViewById(R.id.textViewSign).performClick();
        Activity form = app.followNext(5000);
        assertTrue(String.valueOf(form), form instanceof ActRegisterActivity);
        ((android.widget.EditText) form.findViewById(R.id.act_register_name)).setText("张三");
        ((android.widget.EditText) form.findViewById(R.id.act_register_phone)).setText("13800138000");
        form.findViewById(R.id.act_register_submit).performClick();
        Activity unpaid = app.followNext(5000);
        assertTrue(String.valueOf(unpaid), unpaid instanceof MyOrderInfoActivity);
        assertTrue(app.waitFor(() -> AppDriver.visibleTexts(unpaid.getWindow().getDecorView()).containsAll(
                java.util.Arrays.asList("周末环湖自驾", "待支付", "¥50.00", "张三")), 5000));
        app.show(unpaid);
        // The unpaid order screen is closed so the own-events list is reached from the community
        // tab.
        unpaid.finish();

        Activity mine = myEvents("待支付");
        app.show(mine);
        // withText finds the view carrying 去支付, and it must be shown before it is clicked.
        View toPay = CommunityAddTopicActivityTest.withText(mine.getWindow().getDecorView(), "去支付");
        assertTrue(toPay.isShown());
        CommunityAddTopicActivityTest.click(toPay);
        Activity order = app.followNext(5000);
        assertTrue(String.valueOf(order), order instanceof MyOrderInfoActivity);
        assertTrue(app.waitFor(() -> AppDriver.visibleTexts(order.getWindow().getDecorView()).containsAll(
                java.util.Arrays.asList("周末环湖自驾", "待支付", "¥50.00", "张三")), 5000));
        // paid in WeChat: the result screen shows the order's fee and the order screen closes
        order.findViewById(R.id.order_pay).performClick();
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The payment flag is set just before the confirm click and reset in finally, so later
        // tests start unpaid even when an assertion here fails.
        com.quavivio.stub.pay.Billing.paid = true;
        try {
            confirm.findViewById(R.id.dialog_sure).performClick();
            Activity result = app.followNext(5000);
            assertTrue(String.valueOf(result), result instanceof com.quavivio.app.car.wxapi.WXPayEntryActivity);
            assertTrue(app.waitFor(() -> AppDriver.visibleTexts(result.getWindow().getDecorView()).containsAll(
                    java.util.Arrays.asList("支付成功", "订单金额：50.00")), 5000));
            app.show(result);
        } finally {
            com.quavivio.stub.pay.Billing.paid = false;
        }
        // A successful payment must also finish the order screen that started it.
        assertTrue(order.isFinishing());
        myEvents("进行中");
    }

    /** an event still to open takes a pre-sign-up, after which it counts the user and offers it no more */
    @Test
    public void preSignUpIsCounted() {
        // Position 3 is an event still to open, with nobody pre-signed-up yet.
        Activity detail = openEvent(3, "爱心送考，地点：北京市海淀区", "0人已预报名");
        View pre = detail.findViewById(R.id.textViewPreOrSign);
        // isShown alone would accept a zero-height view, so the height is checked too.
        assertTrue(pre.isShown() && pre.getHeight() > 0);
        pre.performClick();
        Activity form = app.followNext(5000);
        assertTrue(String.valueOf(form), form instanceof com.quavivio.app.newbusiness.ui.community.ActRegister2Activity);
        form.findViewById(R.id.act_register_submit).performClick();
        // Submitting the form must finish it without opening another screen.
        assertTrue(app.waitFor(form::isFinishing, 5000));
        app.backTo(detail);
        assertTrue(app.waitFor(() -> AppDriver.visibleTexts(detail.getWindow().getDecorView()).contains("1人已预报名"), 5000));
        // After the pre-sign-up, the button that offered it must be hidden.
        assertFalse(pre.isShown());
    }

    /** The event's share menu hands the share (with the event's link) to the share SDK stand-in */
    @Test
    public void shareMenuSharesTheEvent() {
        Activity detail = openEvent();
        // The share record is cleared first, so the size check counts only this test's share.
        ShareAction.shares.clear();
        detail.findViewById(R.id.actionbar_right).performClick();
        app.waitFor(() -> false, 300);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View item = CommunityAddTopicActivityTest.withText(menu.getContentView(), "微信好友");
        ListView items = (ListView) item.getParent();
        // The child index plus the first visible position turns the on-screen row into the adapter
        // position that performItemClick takes.
        shadowOf(items).performItemClick(items.indexOfChild(item) + items.getFirstVisiblePosition());
        app.waitFor(() -> false, 300);
        assertEquals(1, ShareAction.shares.size());
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.shares.get(0).platform);
        // The shared link must name event 1, the one openEvent opened.
        assertTrue(ShareAction.shares.get(0).url.endsWith("act.html?id=1"));
    }
}
