/*
 * Follows the Mine tab's 流量续费 entry to FlowRechargeActivity and presses the first device's
 * recharge button. It checks that CardDataInfoActivity shows that device's SIM number and a total
 * of 1024.00MB. With Billing.paid set, buying the 100MB bundle through WXPayEntryActivity raises
 * the total to 1124.00MB. Going back, the list must still be registered on EventBus and still list
 * the device.
 */
package com.quavivio.app.newbusiness.ui.platformRecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.quavivio.app.car.R;
import com.quavivio.app.car.activity.TabActionActivity;
import com.quavivio.app.pay.PaySteps;
import com.quavivio.app.start.AppDriver;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Mine tab's 流量续费 lists the devices' SIM data; a device's recharge opens its card's data,
 * where a paid data bundle adds its MB to the card's month.
 */
@RunWith(RobolectricTestRunner.class)
public class FlowRechargeActivityTest {
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        // Billing.paid is static, so it is reset here to keep a paid state from carrying into
        // later tests.
        com.quavivio.stub.pay.Billing.paid = false;
        app.close();
    }

    @Test
    public void deviceRechargeOpensCardData() {
        TabActionActivity host = PaySteps.login(app);
        Activity mine = app.openTab(host, "mine" /* TabActionActivity.TAB_MINE */);
        assertTrue(PaySteps.click(mine, mine.getString(R.string.mine_flow_xufei)));
        FlowRechargeActivity flow = (FlowRechargeActivity) app.followNext(5000);
        RecyclerView list = ((com.handmark.pulltorefresh.library.PullToRefreshRecyclerView)
                flow.findViewById(R.id.recycler_view_wrap)).getRefreshableView();
        assertTrue(app.waitFor(() -> PaySteps.find(list, "京A12345") != null, 20000));
        app.show(flow);
        // Uses the first row, whichever device it holds. The phone expected below is chosen from
        // the name read off that row.
        android.view.View row = list.getChildAt(0);
        String name = String.valueOf(((TextView) row.findViewById(R.id.tvName)).getText());
        row.findViewById(R.id.btnRecharge).performClick();
        Activity card = app.followNext(10000);
        assertEquals(CardDataInfoActivity.class, card.getClass());
        // the card shown is the SIM in the pressed device: its number is the device's phone
        String phone = "京A12345".equals(name) ? "13900000001" : "13900000002";
        TextView cardNo = (TextView) card.findViewById(R.id.cardNo);
        // The result is kept and asserted only after app.show, so the card is shown even when the
        // wait times out.
        boolean shown = app.waitFor(() -> phone.equals(String.valueOf(cardNo.getText()).trim()), 20000);
        app.show(card);
        assertTrue(shown);
        TextView total = (TextView) card.findViewById(R.id.dataTotal);
        assertTrue(app.waitFor(() -> "1024.00MB".equals(String.valueOf(total.getText())), 10000));

        // 流量充值: the 100MB bundle, paid with WeChat
        com.quavivio.stub.pay.Billing.paid = true;
        // the bundles come in their own answer: a tap before it only says 暂无可购买的流量包 and asks again
        android.view.View[] dialog = new android.view.View[1];
        // Clicks dataCharge again on every poll until a showing dialog lists the bundle. dialog is
        // a one-slot array so the lambda can hand the found view out.
        assertTrue(app.waitFor(() -> {
            card.findViewById(R.id.dataCharge).performClick();
            android.app.Dialog latest = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            // Takes the latest dialog only while it is showing, so a dismissed one from an earlier
            // tap is not searched.
            dialog[0] = latest != null && latest.isShowing() ? latest.getWindow().getDecorView() : null;
            return dialog[0] != null && PaySteps.find(dialog[0], "100MB流量包  ¥5.00") != null;
        }, 10000));
        PaySteps.find(dialog[0], "100MB流量包  ¥5.00").performClick();
        assertEquals(com.quavivio.app.car.wxapi.WXPayEntryActivity.class, app.followNext(10000).getClass());
        // After payment the total rises by the bundle: 1024.00 + 100 = 1124.00MB.
        assertTrue(app.waitFor(() -> "1124.00MB".equals(String.valueOf(total.getText())), 10000));

        // back from the card: the list is started again and listens for refreshes
        card.onBackPressed();
        app.backTo(flow);
        assertTrue(EventBus.getDefault().isRegistered(flow));
        assertTrue(PaySteps.find(list, "京A12345") != null);
    }
}
