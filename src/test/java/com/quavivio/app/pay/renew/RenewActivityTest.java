package com.quavivio.app.pay.renew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.ListView;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.activity.TabActionActivity;
import com.quavivio.app.car.activity.local_phone.LoginBaseActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * E2: the login's arrears gate (LoginBaseActivity.jumpToSpecialPageIfNeeded, run after a login)
 * opens 欠费设备 for an account whose login answer carries charge_grade 2; the expired device is
 * renewed by WeChat, or both expired devices by Alipay. The gate sits only in LoginBaseActivity.onLoginSuccess, which the launcher's
 * saved-account login (BootActivity) and LoginActivity do not run, so the gate is run here on the
 * logged-in host as that login chain runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class RenewActivityTest {
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        Billing.paid = false;
        // a fresh start of the app: no renew screen opened in this process yet
        RenewActivity.launching = false;
        app.close();
    }

    /** logs in as "arrears", runs the login's gate and pays its first devices (count) with channel (a pay_channel_ id) */
    private Activity renew(int count, int channel) {
        TabActionActivity host = (TabActionActivity) PaySteps.login(app, "arrears", "arrears123");
        assertEquals(2, CarOnlineApp.sToken.charge_grade);
        assertTrue(LoginBaseActivity.jumpToSpecialPageIfNeeded(host));
        RenewActivity renew = (RenewActivity) app.followNext(5000);
        ListView list = (ListView) renew.findViewById(R.id.expire_list);
        assertTrue(app.waitFor(() -> PaySteps.find(list, "京D13579") != null && PaySteps.find(list, "京D86420") != null, 20000));
        app.show(renew);
        for (int i = 0; i < count; i++) {
            ((CheckBox) list.getChildAt(i).findViewById(R.id.expire_dev_check)).setChecked(true);
        }
        renew.findViewById(R.id.expire_pay).performClick();
        ShadowDialog.getLatestDialog().findViewById(channel).performClick();
        return app.followNext(20000);
    }

    private Activity renewByWechat() {
        return renew(1, R.id.pay_channel_wechat);
    }

    @Test
    public void unpaidRenewLeavesDeviceInArrears() {
        Activity result = renewByWechat();
        assertEquals(WXPayEntryActivity.class, result.getClass());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.wx_errcode_cancel), ShadowToast.getTextOfLatestToast());
        assertEquals(2, PaySteps.orderStatus(app, PaySteps.lastOrderId()));
    }

    @Test
    public void paidRenewShowsRenewedDevice() {
        Billing.paid = true;
        Activity result = renewByWechat();
        assertEquals(WXPayEntryActivity.class, result.getClass());
        boolean shown = app.waitFor(() -> PaySteps.find(result.getWindow().getDecorView(), "京D13579") != null, 20000);
        app.show(result);
        assertTrue(shown);
        assertEquals(3, PaySteps.orderStatus(app, PaySteps.lastOrderId()));
    }

    @Test
    public void paidAlipayRenewalOfTwoDevicesShowsItsResult() {
        Billing.paid = true;
        Activity result = renew(2, R.id.pay_channel_alipay);
        // Alipay answers in the renew screen, which checks the order and opens its result
        assertEquals(com.quavivio.app.pay.WalletPayResultActivity.class, result.getClass());
        boolean shown = app.waitFor(() -> PaySteps.find(result.getWindow().getDecorView(), "京D13579") != null
                && PaySteps.find(result.getWindow().getDecorView(), "京D86420") != null, 20000);
        app.show(result);
        assertTrue(shown);
        assertEquals(3, PaySteps.orderStatus(app, PaySteps.lastOrderId()));
    }

    @Test
    public void accountWithoutArrearsPassesNoRenew() {
        TabActionActivity host = PaySteps.login(app);
        assertEquals(0, CarOnlineApp.sToken.charge_grade);
        assertFalse(LoginBaseActivity.jumpToRenew(host));
    }
}
