/*
 * Tests opening another member's red packet. That member's side runs through direct form posts to
 * the server: creating the packet, paying it through Billing, posting the topic and taking a
 * share, all under OTHER_TICKET. The user's side runs through the UI: tapPacketOnTopic opens the
 * newest topic on the community square and taps its packet card, waiting for the packet's own
 * dialog. The tests then check the share list and the wallet record after an open, or the
 * all-taken state when nothing is left.
 */
package com.quavivio.app.redpacket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.activity.CommunityTopicDetailActivity;
import com.quavivio.app.car.activity.CommunityTopicListAccess;
import com.quavivio.app.car.activity.TabCommunityActivity;
import com.quavivio.app.framework.app.Result;
import com.quavivio.app.newbusiness.data.ApiClient;
import com.quavivio.app.redpacket.util.RedPacketInfo;
import com.quavivio.app.start.AppDriver;
import com.quavivio.app.util.AppUtils;
import com.quavivio.stub.pay.Billing;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * Another member's paid red packet shows on its topic; the user opens it from the topic and
 * gets a share (the detail lists who took how much, the wallet has it); an emptied packet shows as
 * all taken.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailRedPacketActivityTest {
    /**
     * The ticket is built from the hashCode of the trial user's name. String.hashCode is fixed by
     * the language, so every run posts with the same ticket.
     */
    private static final String OTHER_TICKET = "ticket-" + Integer.toHexString("体验用户".hashCode());
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.close();
        Billing.paid = false;
        CarOnlineApp.sAccount = CarOnlineApp.TRIAL_ACCOUNT;
        CarOnlineApp.setCommunityUser(null);
    }

    private JsonObject post(String api, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + app.server.address() + "/api/" + api).openConnection();
        // The body goes out form-encoded, and the reply's whole text is parsed as a JSON object.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // try-with-resources closes the request body before the response is read.
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return JsonParser.parseString(in.next()).getAsJsonObject();
        }
    }

    /** the other member (the trial user's community account) sends a packet, pays it in WeChat and posts it on a topic */
    private String otherMemberPostsPacket(int yuan, int count) throws Exception {
        String info = "{\"total_amount\":" + yuan + ",\"total_count\":" + count + ",\"wish\":\"恭喜发财\"}";
        // Only the answer's data object is kept; it carries the packet's redpacket_id and the
        // wxpay prepayid used below.
        JsonObject rp = post("2588", "ticket=" + URLEncoder.encode(OTHER_TICKET, "UTF-8") + "&info="
                + URLEncoder.encode(info, "UTF-8")).getAsJsonObject("data");
        // Payment is on only for this one Billing.pay call, so nothing the user does later is paid
        // by accident.
        Billing.paid = true;
        assertTrue(Billing.pay("wechat", rp.getAsJsonObject("wxpay").get("prepayid").getAsString()));
        Billing.paid = false;
        String id = rp.get("redpacket_id").getAsString();
        // Posting the topic with redpacket_id attaches the packet to it.
        post("addTopic", "ticket=" + URLEncoder.encode(OTHER_TICKET, "UTF-8") + "&sid=1&content="
                + URLEncoder.encode("发红包啦", "UTF-8") + "&redpacket_id=" + id);
        return id;
    }

    /** the community square's newest topic (the packet's), opened, and its red packet card tapped */
    private Dialog tapPacketOnTopic() {
        TabCommunityActivity tab = CommunityTopicListAccess.openCommunity(app);
        ListView square = ((PullToRefreshListView) tab.findViewById(R.id.topic_list)).getRefreshableView();
        // The square must hold more than two rows before item 1 is clicked.
        assertTrue(app.waitFor(() -> square.getAdapter() != null && square.getAdapter().getCount() > 2, 20000));
        shadowOf(square).performItemClick(1);
        Activity detail = app.followNext(20000);
        assertTrue(String.valueOf(detail), detail instanceof CommunityTopicDetailActivity);
        // the screen loads the topic and its replies first
        assertTrue(app.waitFor(() -> app.server.requests.toString().contains("getReplies"), 20000));
        // After the replies request, a 300 ms idle wait lets the answers be applied before the
        // card is looked for.
        app.waitFor(() -> false, 300);
        assertTrue(app.waitFor(() -> {
            View card = detail.findViewById(R.id.topic_content_redpacket);
            return card != null && card.getVisibility() == View.VISIBLE;
        }, 20000));
        app.show(detail);
        detail.findViewById(R.id.topic_content_redpacket).performClick();
        // the packet's own dialog, not a loading one
        assertTrue(app.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.textViewRPTitle) != null, 20000));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void packetOpenedFromItsTopicGivesAShareListedInItsDetail() throws Exception {
        // The packet holds 10 yuan split into 3 shares.
        String id = otherMemberPostsPacket(10, 3);
        // the sender takes a share first
        post("2590", "ticket=" + URLEncoder.encode(OTHER_TICKET, "UTF-8") + "&redpacket_id=" + id);
        Dialog dialog = tapPacketOnTopic();
        assertEquals("恭喜发财", ((TextView) dialog.findViewById(R.id.textViewRPTitle)).getText().toString());
        dialog.findViewById(R.id.imageViewOpen).performClick();
        Activity detail = app.followNext(20000);
        assertTrue(String.valueOf(detail), detail instanceof DetailRedPacketActivity);
        app.show(detail);
        // the screen shows who took how much: the sender 3.33, the user 3.33 of 10 yuan in three
        java.util.List<String> shown = AppDriver.visibleTexts(detail.getWindow().getDecorView());
        // 10 / 3 = 3.333..., shown as "3.33元"; two shares have been taken, so the text appears
        // exactly twice.
        assertEquals(shown.toString(), 2, java.util.Collections.frequency(shown, "3.33元"));
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("体验用户", "演示车队")));
        // titled in its bar, whose back arrow closes it
        assertTrue(shown.contains("红包详情"));
        View back = detail.findViewById(R.id.actionbar_left);
        assertTrue(back.isShown() && back.getHeight() > 0);
        back.performClick();
        assertTrue(detail.isFinishing());

        // on the server two of three shares are gone, and the wallet lists the user's; a second open gives no second share
        Result again = CarOnlineApp.mApiClient.requestApi2590(0, AppUtils.getToken(), id, "GOOGLE", null, null);
        RedPacketInfo info = (RedPacketInfo) CarOnlineApp.mApiClient.requestApi2592(0, AppUtils.getToken(), id, 0, 15,
                null, null, null, 0).mResult;
        assertTrue(again.success);
        assertEquals(2, info.getAlloc_num());
        assertEquals(1, info.getAllocated());
        // The user's newest wallet record must describe the packet received from the trial user.
        assertEquals("红包-来自体验用户", ApiClient.getPayApi().loadTransactionRecords(AppUtils.getToken(), 0, 0, 20)
                .blockingFirst().getData().getTrade_records().get(0).getDesc());
    }

    @Test
    public void emptiedPacketShowsAllTaken() throws Exception {
        // The packet holds 5 yuan as a single share.
        String id = otherMemberPostsPacket(5, 1);
        // the sender takes the only share
        post("2590", "ticket=" + URLEncoder.encode(OTHER_TICKET, "UTF-8") + "&redpacket_id=" + id);
        Dialog dialog = tapPacketOnTopic();
        assertEquals("红包已抢光", ((TextView) dialog.findViewById(R.id.textViewRPTitle)).getText().toString());
        // With nothing left to take, the open button is INVISIBLE.
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.imageViewOpen).getVisibility());
        // its close button shows, and a tap on it closes the dialog
        View close = dialog.findViewById(R.id.imageViewClose);
        assertTrue(close.isShown() && close.getWidth() > 0 && close.getHeight() > 0);
        close.performClick();
        // The close button must both be visible with a real size and actually dismiss the dialog.
        assertFalse(dialog.isShowing());
    }
}
