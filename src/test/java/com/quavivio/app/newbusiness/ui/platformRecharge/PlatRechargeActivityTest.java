package com.quavivio.app.newbusiness.ui.platformRecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;

import com.quavivio.app.car.R;
import com.quavivio.app.car.activity.TabActionActivity;
import com.quavivio.app.car.wxapi.WXPayEntryActivity;
import com.quavivio.app.pay.PaySteps;
import com.quavivio.app.start.AppDriver;
import com.quavivio.stub.pay.Billing;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** E1: renewing a device's platform service from the Mine tab, unpaid and paid. */
@RunWith(RobolectricTestRunner.class)
public class PlatRechargeActivityTest {
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        Billing.paid = false;
        app.close();
    }

    private static android.support.v7.widget.RecyclerView list(Activity a) {
        return ((com.handmark.pulltorefresh.library.PullToRefreshRecyclerView) a.findViewById(R.id.recycler_view_wrap))
                .getRefreshableView();
    }

    /** opens 平台续费 from the Mine tab and presses the first device's renew button: WeChat's answer shows */
    private Activity renewFirstDevice() {
        TabActionActivity host = PaySteps.login(app);
        // the account's rights (getAuthPages) arrive after the login: demo owns devices, so it may renew
        boolean rights = app.waitFor(() -> com.quavivio.app.car.CarOnlineApp.isBusPlat, 5000);
        assertTrue(rights);
        Activity mine = app.openTab(host, "mine" /* TabActionActivity.TAB_MINE */);
        assertTrue(PaySteps.click(mine, mine.getString(R.string.mine_pingtai_xufei)));
        PlatRechargeActivity renew = (PlatRechargeActivity) app.followNext(5000);
        assertTrue(app.waitFor(() -> list(renew).getChildCount() > 0, 10000));
        app.show(renew);
        list(renew).getChildAt(0).findViewById(R.id.btnRecharge).performClick();
        return app.followNext(10000);
    }

    @Test
    public void cancelledPaymentLeavesOrderUnpaid() {
        Activity result = renewFirstDevice();
        assertEquals(WXPayEntryActivity.class, result.getClass());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.wx_errcode_cancel), ShadowToast.getTextOfLatestToast());
        assertTrue(result.isFinishing());
        assertEquals(2, PaySteps.orderStatus(app, PaySteps.lastOrderId()));
    }

    @Test
    public void paidPaymentShowsRenewedDevice() {
        Billing.paid = true;
        Activity result = renewFirstDevice();
        assertEquals(WXPayEntryActivity.class, result.getClass());
        boolean shown = app.waitFor(() -> PaySteps.find(result.getWindow().getDecorView(), "京A12345") != null, 10000);
        app.show(result);
        assertTrue(shown);
        assertEquals(3, PaySteps.orderStatus(app, PaySteps.lastOrderId()));
    }
}
