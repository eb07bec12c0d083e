/*
 * Tests the arrears renewal screen: the arrears account logs in by one-click, and open waits until
 * both expired plates are listed. pick ticks rows by position and taps pay, which brings up the
 * channel dialog. renew picks a channel from that dialog, and payByCard waits for the card offer,
 * selects it and confirms. The outcome is checked on the result screen, in the list that reloads,
 * or through the order status that PaySteps reads from the server. Billing.paid and
 * RenewActivity.launching are static, so tearDown resets both before closing the driver.
 */
package com.quavivio.app.pay.renew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.activity.TabActionActivity;
import com.quavivio.app.car.activity.local_phone.LoginBaseActivity;
import com.quavivio.app.car.activity.local_phone.OneClickLoginRegisterActivityTest;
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
 * The login's arrears gate (LoginBaseActivity.jumpToSpecialPageIfNeeded, run after a login)
 * opens 欠费设备 for an account whose login answer carries charge_grade 2; the expired device is
 * renewed by WeChat, or both expired devices by Alipay, or one by one with one-year cards (the list
 * then holds what is still due, and the screen closes once nothing is). The gate sits only in LoginBaseActivity.onLoginSuccess, which the launcher's
 * saved-account login (BootActivity) and LoginActivity do not run: the account logs in here by the
 * one-click login with its number as the SIM's.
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

    /** logs in as "arrears" by its number, and the login's gate opens 欠费设备 listing both expired devices */
    private RenewActivity open() {
        OneClickLoginRegisterActivityTest.open(app, "13800000003");
        RenewActivity renew = (RenewActivity) app.followNext(20000);
        // The check confirms that the number logged in as the arrears account and not as some
        // other account.
        assertEquals("arrears", CarOnlineApp.sAccount);
        ListView list = (ListView) renew.findViewById(R.id.expire_list);
        // Both plates must be shown before pick runs, because pick addresses rows by their
        // position in the list.
        assertTrue(app.waitFor(() -> PaySteps.find(list, "京D13579") != null && PaySteps.find(list, "京D86420") != null, 20000));
        app.show(renew);
        return renew;
    }

    /** ticks the first listed devices (count) and taps the pay button */
    private void pick(RenewActivity renew, int count) {
        ListView list = (ListView) renew.findViewById(R.id.expire_list);
        for (int i = 0; i < count; i++) {
            ((CheckBox) list.getChildAt(i).findViewById(R.id.expire_dev_check)).setChecked(true);
        }
        renew.findViewById(R.id.expire_pay).performClick();
    }

    /** logs in as "arrears", runs the login's gate and pays its first devices (count) with channel (a pay_channel_ id) */
    private Activity renew(int count, int channel) {
        pick(open(), count);
        // Each pay_channel_ id is a view inside the latest dialog; clicking it starts the payment
        // activity that followNext returns.
        ShadowDialog.getLatestDialog().findViewById(channel).performClick();
        return app.followNext(20000);
    }

    /** pays the first listed device with the card that the pay dialog offers as card, once the card count has loaded */
    private void payByCard(RenewActivity renew, String card) {
        pick(renew, 1);
        // the dialog offers the cards once their count has loaded; until then the user taps pay again
        assertTrue(app.waitFor(() -> PaySteps.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), card) != null
                || !renew.findViewById(R.id.expire_pay).performClick(), 20000));
        PaySteps.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), card).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private Activity renewByWechat() {
        return renew(1, R.id.pay_channel_wechat);
    }

    @Test
    public void unpaidRenewLeavesDeviceInArrears() {
        Activity result = renewByWechat();
        assertEquals(WXPayEntryActivity.class, result.getClass());
        // Billing.paid is false here, so WeChat answers with the cancel message.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.wx_errcode_cancel), ShadowToast.getTextOfLatestToast());
        // An order status of 2 means unpaid, so the device stays in arrears.
        assertEquals(2, PaySteps.orderStatus(app, PaySteps.lastOrderId()));
    }

    @Test
    public void paidRenewShowsRenewedDevice() {
        Billing.paid = true;
        Activity result = renewByWechat();
        assertEquals(WXPayEntryActivity.class, result.getClass());
        // The wait runs before show and the assertion, so show happens even when the plate never
        // appears.
        boolean shown = app.waitFor(() -> PaySteps.find(result.getWindow().getDecorView(), "京D13579") != null, 20000);
        app.show(result);
        assertTrue(shown);
        // An order status of 3 means paid.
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
    public void cardRenewalListsWhatIsStillDueUntilNoneIs() {
        RenewActivity renew = open();
        ListView list = (ListView) renew.findViewById(R.id.expire_list);
        // The offer reads as two one-year cards held; one of them pays for the first device.
        payByCard(renew, "一年期充值卡：2张");
        // the reloaded list holds 京D86420 once, and 京D13579 neither listed nor counted
        assertTrue(app.waitFor(() -> list.getAdapter().getCount() == 1 && PaySteps.find(list, "京D86420") != null, 20000));
        app.show(renew);
        // The total is read straight after the reload, before any row is ticked again.
        assertEquals("合计：¥0.00", ((TextView) renew.findViewById(R.id.expire_total)).getText().toString());
        // The offer now reads one card, which pays for the last device still due.
        payByCard(renew, "一年期充值卡：1张");
        assertTrue(app.waitFor(renew::isFinishing, 20000));
    }

    /** arrears holds one-year cards and no lifelong card: the pay dialog offers only the one-year cards */
    @Test
    public void lifelongCardIsNotOfferedWithoutOne() throws java.io.IOException {
        // the server makes its wallets at its first payment call
        new java.net.URL("http://" + app.server.address().replaceFirst("^https?://", "") + "/1/carol-pay?method=cardLeftCount").openStream().close();
        // The wallets.arrears entry only exists after the request above, so card_lifelong can only
        // be set once that call has returned.
        com.quavivio.app.car.activity.CarListFragmentTest.state(app.server).getAsJsonObject("wallets").getAsJsonObject("arrears").addProperty("card_lifelong", 0);
        RenewActivity renew = open();
        pick(renew, 1);
        assertTrue(app.waitFor(() -> PaySteps.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "一年期充值卡：2张") != null
                || !renew.findViewById(R.id.expire_pay).performClick(), 20000));
        // With card_lifelong at 0, the dialog hides the pay_channel_card_three_year view.
        assertEquals(android.view.View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.pay_channel_card_three_year).getVisibility());
    }

    @Test
    public void accountWithoutArrearsPassesNoRenew() {
        TabActionActivity host = PaySteps.login(app);
        // demo logs in through the launcher with charge_grade 0, so jumpToRenew must report that
        // it opened nothing.
        assertEquals(0, CarOnlineApp.sToken.charge_grade);
        assertFalse(LoginBaseActivity.jumpToRenew(host));
    }
}
