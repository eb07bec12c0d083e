/*
 * Tests the red packet flow from the community publish menu. openForm goes through the red-packet
 * topic screen to the packet form. payAndPost sends the form with payment on, returns to the form,
 * runs the started TopicService by hand, and reads back the user's newest topic from the server.
 * The tests check that a form without an amount is refused, that a cancelled WeChat payment leaves
 * the form open, and that a posted packet's fields are right. The range test goes further: it
 * checks that the packet's spot opens on the map with the chosen radius.
 */
package com.quavivio.app.redpacket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.PopupWindow;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Circle;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.activity.CommunityTopicDetailActivity;
import com.quavivio.app.car.R;
import com.quavivio.app.car.RequestParams;
import com.quavivio.app.car.service.TopicService;
import com.quavivio.app.newbusiness.data.DataRepository;
import com.quavivio.app.newbusiness.model.response.CommunityTopic;
import com.quavivio.app.car.activity.TabCommunityActivity;
import com.quavivio.app.car.activity.CommunityAddTopicActivity;
import com.quavivio.app.car.wxapi.WXPayEntryActivity;
import com.quavivio.app.start.AppDriver;
import com.quavivio.stub.pay.Billing;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The red-packet topic leads to the red packet form, which refuses a packet without an amount;
 * a filled-in packet is created on the server and goes to WeChat pay, which the payer cancels;
 * once paid, the packet goes out with its topic.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateRedPacketActivityTest {
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        // The driver closes first; then the static account, community user and payment flag that
        // the login and payment changed are put back.
        app.close();
        Billing.paid = false;
        CarOnlineApp.sAccount = CarOnlineApp.TRIAL_ACCOUNT;
        CarOnlineApp.setCommunityUser(null);
    }

    /** the red packet form, reached from the community publish menu through the red-packet topic */
    private TabCommunityActivity tab;

    private Activity openForm() {
        // demo has WeChat bound, so the publish menu's red packet entry opens the red-packet topic screen
        tab = com.quavivio.app.car.activity.CommunityTopicListAccess.openCommunity(app);
        tab.findViewById(R.id.community_main_publish).performClick();
        // The publish menu is a PopupWindow, reached through Robolectric's latest-popup shadow
        // rather than the activity's view tree.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.ll_new_topic_redpacket).performClick();
        Activity topic = app.followNext(5000);
        assertTrue(String.valueOf(topic), topic instanceof CommunityAddTopicActivity);
        ((EditText) topic.findViewById(R.id.addtopic_edittext)).setText("抢红包啦");
        topic.findViewById(R.id.actionbar_right).performClick();
        Activity form = app.followNext(5000);
        assertTrue(String.valueOf(form), form instanceof CreateRedPacketActivity);
        return form;
    }

    /** the filled form sent, paid in WeChat, and its topic posted: the user's newest topic on the server */
    private CommunityTopic payAndPost(Activity form) {
        Billing.paid = true;
        form.findViewById(R.id.redpacket_send).performClick();
        Activity pay = app.followNext(20000);
        assertTrue(String.valueOf(pay), pay instanceof WXPayEntryActivity);
        // WXPayEntryActivity is already finishing when it is returned, having handled the payment
        // result.
        assertTrue(pay.isFinishing());
        // back from WeChat: the form hands the paid packet to the topic screen, which sends the topic
        app.backTo(form);
        // Once it has handed the packet on, the form must finish.
        assertTrue(form.isFinishing());
        // A one-element array lets the lambda pass the matched intent out, since locals captured
        // by a lambda must be effectively final.
        Intent[] service = new Intent[1];
        assertTrue(app.waitFor(() -> {
            // Drains the queue of started services, dropping every other one. An empty queue
            // returns false, so waitFor polls again.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                if (i.getComponent().getClassName().equals(TopicService.class.getName())) {
                    service[0] = i;
                    return true;
                }
            }
            return false;
        }, 20000));
        // Robolectric does not run a started service by itself, so the captured intent is fed to a
        // built TopicService and onStartCommand runs with flags 0 and startId 1.
        Robolectric.buildService(TopicService.class, service[0]).create().startCommand(0, 1);
        // The topic counts as sent only once an addTopic request appears in the server log.
        assertTrue(app.waitFor(() -> app.server.requests.toString().contains("addTopic"), 20000));
        // the user's topics on the server: the new one carries the paid packet, 4 shares, none taken
        return DataRepository.getCommunityApi().getUserTopics(RequestParams.getInstance().getRequestParams(),
                "0", "0", "0", 20).blockingFirst().getData().getTopics().get(0);
    }

    @Test
    public void redPacketFormRefusesAPacketWithoutAmount() {
        Activity form = openForm();
        ((EditText) form.findViewById(R.id.redpacket_count)).setText("5");
        form.findViewById(R.id.redpacket_send).performClick();
        assertEquals("请输入红包金额", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paidPacketIsPostedWithItsTopic() {
        Activity form = openForm();
        ((EditText) form.findViewById(R.id.redpacket_amount)).setText("8");
        ((EditText) form.findViewById(R.id.redpacket_count)).setText("4");
        CommunityTopic topic = payAndPost(form);
        assertEquals("抢红包啦", topic.getContent());
        // The mark and the detail status are compared with the values this flow must produce;
        // packet_num 4 matches the typed count and alloc_num 0 means no share has been taken.
        assertEquals(1, topic.getMark().getRedpacket());
        assertEquals(2, topic.getRedpacket_detail().getStatus());
        assertEquals(4, topic.getRedpacket_detail().getPacket_num());
        assertEquals(0, topic.getRedpacket_detail().getAlloc_num());
    }

    @Test
    public void filledPacketGoesToPaymentWhichIsCancelled() {
        Activity form = openForm();
        ((EditText) form.findViewById(R.id.redpacket_amount)).setText("10");
        ((EditText) form.findViewById(R.id.redpacket_count)).setText("5");
        // Counting before the send lets the test prove that exactly one new payment request was
        // made.
        int asked = Billing.requests.size();
        form.findViewById(R.id.redpacket_send).performClick();
        Activity pay = app.followNext(5000);
        assertTrue(String.valueOf(pay), pay instanceof WXPayEntryActivity);
        // the server created the packet and its WeChat order; the payer (stand-in) cancelled it
        assertEquals(asked + 1, Billing.requests.size());
        // The request itself is the assertion message, so a failure shows what was sent.
        assertTrue(Billing.requests.get(asked), Billing.requests.get(asked).startsWith("wechat:prepay_rp"));
        // Nothing set the flag, so the payment was not made.
        assertFalse(Billing.paid);
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
        // The form stays open after the cancel, unlike the paid flow where it finishes.
        assertFalse(form.isFinishing());
    }

    /** a packet to be opened within 1 km of the user's spot: its topic shows the spot, which opens on the map with the range */
    @Test
    public void packetWithARangeShowsItsSpotOnTheMap() {
        AMapLocation here = new AMapLocation("lbs");
        here.setLatitude(39.9087);
        here.setLongitude(116.3975);
        // The location is set before the form opens, so the spot the form records is this one.
        AMapLocationClient.setLocation(here);
        try {
            Activity form = openForm();
            ((EditText) form.findViewById(R.id.redpacket_amount)).setText("6");
            ((EditText) form.findViewById(R.id.redpacket_count)).setText("3");
            form.findViewById(R.id.redpacket_range).performClick();
            ListView ranges = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.pop_listview);
            // Item 1 of the range dialog is chosen; the posted packet's range is asserted below as
            // 1000.
            shadowOf(ranges).performItemClick(1);
            // Once a range is chosen, the form shows its location row.
            assertTrue(form.findViewById(R.id.redpacket_location).isShown());
            CommunityTopic posted = payAndPost(form);
            assertEquals(1000, posted.getRedpacket_detail().getAlloc_range());

            PullToRefreshListView square = (PullToRefreshListView) tab.findViewById(R.id.topic_list);
            square.setRefreshing();
            // More than two getSectionTopics requests means the refresh started here has reached
            // the server, and isRefreshing false means its answer has been applied.
            assertTrue(app.waitFor(() -> app.server.requests.stream().filter(r -> r.contains("getSectionTopics")).count() > 2
                    && !square.isRefreshing(), 20000));
            // Item 1 of the refreshed square is taken as the new topic.
            shadowOf(square.getRefreshableView()).performItemClick(1);
            Activity detail = app.followNext(20000);
            assertTrue(String.valueOf(detail), detail instanceof CommunityTopicDetailActivity);
            assertTrue(app.waitFor(() -> {
                View spot = detail.findViewById(R.id.topic_content_redpacket).findViewById(R.id.location);
                return spot.isShown() && "红包位置".equals(((TextView) spot).getText().toString());
            }, 20000));
            detail.findViewById(R.id.topic_content_redpacket).findViewById(R.id.location).performClick();
            Activity map = app.followNext(5000);
            assertTrue(String.valueOf(map), map instanceof RedPacketMapActivity);
            app.show(map);
            Circle range = null;
            for (Object overlay : ((MapView) map.findViewById(R.id.bmapView)).getMap().getOverlays()) {
                // The last Circle among the overlays is kept; no Circle would leave range null and
                // fail the assertions below.
                if (overlay instanceof Circle) {
                    range = (Circle) overlay;
                }
            }
            // The radius must match the 1000 m range, and the centre must be the location set
            // above within 1e-6 degrees.
            assertEquals(1000, range.getRadius(), 0.1);
            assertEquals(39.9087, range.getCenter().latitude, 1e-6);
            assertEquals(116.3975, range.getCenter().longitude, 1e-6);
        } finally {
            // The location is static, so finally clears it even when an assertion fails, keeping
            // it from leaking into other tests.
            AMapLocationClient.setLocation(null);
        }
    }
}
