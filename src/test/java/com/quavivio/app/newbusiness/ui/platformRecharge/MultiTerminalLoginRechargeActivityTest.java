package com.quavivio.app.newbusiness.ui.platformRecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.activity.TabActionActivity;
import com.quavivio.app.car.activity.local_phone.LoginBaseActivity;
import com.quavivio.app.pay.PaySteps;
import com.quavivio.app.start.AppDriver;
import com.quavivio.stub.pay.Billing;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * E2: the login's gate (LoginBaseActivity.jumpToSpecialPageIfNeeded, as the login chain runs it)
 * opens the login-device fee for an account whose login answer carries need_recharge_login; the
 * first price is paid with Alipay.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiTerminalLoginRechargeActivityTest {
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

    private MultiTerminalLoginRechargeActivity payFirstPriceWithAlipay() {
        TabActionActivity host = (TabActionActivity) PaySteps.login(app, "terminals", "terminals123");
        assertEquals(1, CarOnlineApp.sToken.need_recharge_login);
        assertTrue(LoginBaseActivity.jumpToSpecialPageIfNeeded(host));
        MultiTerminalLoginRechargeActivity fee = (MultiTerminalLoginRechargeActivity) app.followNext(5000);
        RecyclerView prices = (RecyclerView) fee.findViewById(R.id.rv_data);
        assertTrue(app.waitFor(() -> prices.getChildCount() > 0
                && ((TextView) fee.findViewById(R.id.reason)).getText().length() > 0, 20000));
        app.show(fee);
        fee.findViewById(R.id.tv_to_charge).performClick();
        assertTrue(app.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.pay_channel_alipay) != null, 20000));
        ShadowDialog.getLatestDialog().findViewById(R.id.pay_channel_alipay).performClick();
        return fee;
    }

    @Test
    public void unpaidFeeKeepsLoginGated() {
        payFirstPriceWithAlipay();
        assertTrue(app.waitFor(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertEquals(2, PaySteps.orderStatus(app, PaySteps.lastOrderId()));
        assertEquals(1, CarOnlineApp.sToken.need_recharge_login);
    }

    @Test
    public void paidFeeOpensTheApp() {
        Billing.paid = true;
        payFirstPriceWithAlipay();
        assertTrue(app.waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertEquals(3, PaySteps.orderStatus(app, PaySteps.lastOrderId()));
        assertEquals(0, CarOnlineApp.sToken.need_recharge_login);
    }
}
