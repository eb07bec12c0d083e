/*
 * Drives the wallet screens through the app's own UI under Robolectric, with a fresh AppDriver per
 * test. Each test logs in as demo through PaySteps, opens the wallet from the community tab's
 * popup menu, and waits for the balance text. The withdrawal and recharge tests then fill a form
 * and check one of three things: a toast, the server's request log, or the balance shown after
 * each top-up. The static Billing.paid flag decides whether a payment goes through, and tearDown
 * resets it. The recharge tests first open the cars tab and wait for the config switch, so the
 * wallet is built with recharge on.
 */
package com.quavivio.app.newbusiness.ui.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.quavivio.app.car.CarOnlineApp;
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

/**
 * The wallet from the community menu shows the balance; a withdrawal below the minimum is
 * refused; its 充值 (switched on by the settings that the monitor tab asks for) tops up.
 */
@RunWith(RobolectricTestRunner.class)
public class MyWalletActivityTest {
    private AppDriver app;

    @Before
    public void setUp() {
        // Every helper and assertion reaches the app and its server through this driver, so it
        // must be created before anything else runs.
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        // Billing.paid is static and outlives the test, so a test that set it true would make
        // every later test's payment succeed.
        Billing.paid = false;
        app.close();
    }

    /** the wallet from the community tab's menu, once its balance shows */
    private Activity openWallet(TabActionActivity host) {
        Activity community = app.openTab(host, "community" /* TabActionActivity.TAB_COMMUNITY */);
        // The menu view exists only once the tab has loaded; findViewById would return null before
        // then, and the click below would throw.
        assertTrue(app.waitFor(() -> community.findViewById(R.id.community_main_menu) != null, 5000));
        // the community tab loads demo's community user (2571), WeChat bound, which the wallet requires
        assertTrue(app.waitFor(() -> com.quavivio.app.car.CarOnlineApp.getCommunityUser().isWechatBinded(), 5000));
        community.findViewById(R.id.community_main_menu).performClick();
        // The menu is a PopupWindow outside the activity's view tree, so it is reached through
        // Robolectric's shadow of the application's latest popup.
        PopupWindow menu = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.community_wallet).performClick();
        Activity wallet = app.followNext(5000);
        // The class check fails straight away if the menu entry led to some other screen, rather
        // than at the balance wait.
        assertEquals(MyWalletActivity.class, wallet.getClass());
        // demo holds 500 yuan (50000 cents) at the server stand-in
        assertTrue(balanceShows(wallet, "500.00"));
        return wallet;
    }

    private boolean balanceShows(Activity wallet, String yuan) {
        // Polls for up to 10000 ms for a visible text equal to the money unit, a space and the
        // amount (for example the unit followed by " 500.00"). The match is exact, so "500.00"
        // never matches a longer label that merely contains it.
        boolean shown = app.waitFor(() -> PaySteps.find(wallet.getWindow().getDecorView(),
                wallet.getString(R.string.money_unit) + " " + yuan) != null, 10000);
        // show runs whether or not the text appeared, before the result goes back to the caller's
        // assertion.
        app.show(wallet);
        return shown;
    }

    @Test
    public void withdrawalBelowMinimumIsRefused() {
        Activity wallet = openWallet(PaySteps.login(app));
        // the form fills in the last withdrawal's details when the server answers; the user types over them
        com.google.gson.JsonObject last = new com.google.gson.JsonObject();
        last.addProperty("user_name", "李四");
        // The server state's wallets.demo entry gets withdraw_info before the button is clicked,
        // so the withdraw screen's first request already sees it.
        com.quavivio.app.car.activity.CarListFragmentTest.state(app.server).getAsJsonObject("wallets").getAsJsonObject("demo").add("withdraw_info", last);
        wallet.findViewById(R.id.btnWithdraw).performClick();
        Activity withdraw = app.followNext(5000);
        assertEquals(WithdrawActivity.class, withdraw.getClass());
        // Waiting for the prefilled name proves the server's answer has landed; typing any earlier
        // could be overwritten when the late answer fills the fields.
        assertTrue(app.waitFor(() -> "李四".equals(((EditText) withdraw.findViewById(R.id.etBankAcount)).getText().toString()), 10000));
        ((EditText) withdraw.findViewById(R.id.etBankAcount)).setText("张三");
        ((EditText) withdraw.findViewById(R.id.etCardNum)).setText("6222020200112233445");
        ((EditText) withdraw.findViewById(R.id.etPhone)).setText("13800000001");
        ((EditText) withdraw.findViewById(R.id.etBankName)).setText("工商银行");
        ((EditText) withdraw.findViewById(R.id.etWithdrawAmount)).setText("100");
        // the form scrolls: its button, below the fields, comes whole into the window
        android.view.View button = withdraw.findViewById(R.id.btnWithdraw);
        button.requestRectangleOnScreen(new android.graphics.Rect(0, 0, button.getWidth(), button.getHeight()), true);
        // A condition that is never true just lets 500 ms of queued work run, so the requested
        // scroll settles before the button's visibility is measured.
        app.waitFor(() -> false, 500);
        android.graphics.Rect shown = new android.graphics.Rect();
        // The button counts as fully shown only when getGlobalVisibleRect reports it visible and
        // the visible height equals the button's whole height; a partly scrolled button fails
        // here.
        assertTrue(button.getGlobalVisibleRect(shown) && shown.height() == button.getHeight());
        button.performClick();
        // This is the same idle wait, giving the click's validation time to run and post its
        // toast.
        app.waitFor(() -> false, 500);
        app.show(withdraw);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.withdraw_amount_invalid),
                ShadowToast.getTextOfLatestToast());
        // The refusal must happen in the app: no request with method=withdraw may reach the
        // server.
        assertFalse(app.server.requests.toString().contains("method=withdraw"));
    }

    /** the tab host opens on the monitor, which asks for the app's settings: they switch on 充值 */
    @Test
    public void rechargeShowsAndTopsUpTwoAmounts() {
        TabActionActivity host = PaySteps.login(app);
        app.openTab(host, "cars" /* TabActionActivity.TAB_CARS */);
        // The wallet reads the switch when it opens, so openWallet runs only after
        // recharge_show_onoff has become 1.
        assertTrue(app.waitFor(() -> CarOnlineApp.getAppConfig().getRecharge_show_onoff() == 1, 10000));
        Activity wallet = openWallet(host);
        // The flag is set after the wallet opens, so only the top-ups below are paid.
        Billing.paid = true;
        // Each pair holds the amount typed and the balance expected afterwards: 500.00 + 50 =
        // 550.00, then 550.00 + 12.5 = 562.50. The second row therefore depends on the first round
        // having been paid.
        String[][] topUps = {{"50", "550.00"}, {"12.5", "562.50"}};
        for (String[] topUp : topUps) {
            // The charge button must still be visible on each reopened wallet, not only on the
            // first one.
            assertEquals(android.view.View.VISIBLE, wallet.findViewById(R.id.btnCharge).getVisibility());
            wallet.findViewById(R.id.btnCharge).performClick();
            Activity recharge = app.followNext(5000);
            assertEquals(RechargeActivity.class, recharge.getClass());
            ((EditText) recharge.findViewById(R.id.etAmont)).setText(topUp[0]);
            recharge.findViewById(R.id.btnRecharge).performClick();
            Activity paid = app.followNext(10000);
            assertEquals(WXPayEntryActivity.class, paid.getClass());
            // the result counts down and opens the wallet again, which shows the new balance
            wallet = app.followNext(10000);
            assertEquals(MyWalletActivity.class, wallet.getClass());
            // The typed amount is the assertion message, so a failure names the round that broke.
            assertTrue(topUp[0], balanceShows(wallet, topUp[1]));
        }
    }

    /** the paid top-up's result shows its amount, and the order check's loading dialog is gone */
    @Test
    public void paidRechargeResultIsNotCoveredByLoading() {
        TabActionActivity host = PaySteps.login(app);
        app.openTab(host, "cars" /* TabActionActivity.TAB_CARS */);
        assertTrue(app.waitFor(() -> CarOnlineApp.getAppConfig().getRecharge_show_onoff() == 1, 10000));
        Activity wallet = openWallet(host);
        Billing.paid = true;
        wallet.findViewById(R.id.btnCharge).performClick();
        Activity recharge = app.followNext(5000);
        ((EditText) recharge.findViewById(R.id.etAmont)).setText("50");
        recharge.findViewById(R.id.btnRecharge).performClick();
        Activity paid = app.followNext(10000);
        // "¥50.00" is the typed 50 shown with two decimals on the result screen.
        assertTrue(app.waitFor(() -> PaySteps.find(paid.getWindow().getDecorView(), "¥50.00") != null, 10000));
        // getLatestDialog returns the most recently created dialog, which must no longer be
        // showing once the result is up.
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void emptyRechargeAmountIsRefused() {
        TabActionActivity host = PaySteps.login(app);
        app.openTab(host, "cars" /* TabActionActivity.TAB_CARS */);
        assertTrue(app.waitFor(() -> CarOnlineApp.getAppConfig().getRecharge_show_onoff() == 1, 10000));
        Activity wallet = openWallet(host);
        // Billing.paid stays false and etAmont is left empty, so only the input check is
        // exercised.
        wallet.findViewById(R.id.btnCharge).performClick();
        Activity recharge = app.followNext(5000);
        recharge.findViewById(R.id.btnRecharge).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.recharge_input_error),
                ShadowToast.getTextOfLatestToast());
        // The empty amount must be caught before any recharge request is sent.
        assertFalse(app.server.requests.toString().contains("method=recharge"));
    }
}
