/*
 * Covers the reset-password fee from launch to the new login. The test logs in, launches
 * ResetPwdRechargeActivity directly, confirms with the login password in an alert, then pays
 * through the WeChat channel with Billing.paid set. The success alert names the new password, and
 * its button leads to LoginActivity, where logging in with that password triggers the
 * too-simple-password prompt. tearDown clears the static Billing.paid flag and closes the
 * AppDriver that setUp creates for each test.
 */
package com.quavivio.app.newbusiness.ui.platformRecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.activity.LoginActivity;
import com.quavivio.app.pay.PaySteps;
import com.quavivio.app.start.AppDriver;
import com.quavivio.stub.pay.Billing;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The reset-password fee (its manifest entry): the user confirms with the login password, pays
 * with WeChat, is told the new password is the fee's default one, and logs in again with it (the
 * stand-in gave the account no new password).
 */
@RunWith(RobolectricTestRunner.class)
public class ResetPwdRechargeActivityTest {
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

    @Test
    public void paidResetGivesTheDefaultPasswordToLogInWith() {
        PaySteps.login(app);
        // Launched directly after login, not reached through any menu.
        Activity reset = app.launch(ResetPwdRechargeActivity.class, new Intent());
        // The price text appearing shows that the fee has loaded.
        assertTrue(app.waitFor(() -> PaySteps.find(reset.getWindow().getDecorView(), "10.00元") != null, 10000));
        reset.findViewById(R.id.tv_to_charge).performClick();
        AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        // The password dialog uses a custom view; its EditText is the first child of the
        // FrameLayout with the id android.R.id.custom.
        EditText password = (EditText) ((android.widget.FrameLayout) input.findViewById(android.R.id.custom)).getChildAt(0);
        password.setText("demo123");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Set before the WeChat channel is chosen, so that this payment succeeds.
        Billing.paid = true;
        // the pay channels' own dialog (a loading dialog may come first)
        assertTrue(app.waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.pay_channel_wechat) != null, 10000));
        ShadowDialog.getLatestDialog().findViewById(R.id.pay_channel_wechat).performClick();
        // Takes the screen that the WeChat payment opens.
        app.followNext(10000);
        // The check against input skips the password dialog, which is still the latest alert until
        // the success alert appears.
        assertTrue(app.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != input && AppDriver.visibleTexts(
                ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains("支付成功，新密码为123456，请重新登录"), 10000));
        AlertDialog paid = ShadowAlertDialog.getLatestAlertDialog();
        paid.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The success alert's positive button must open LoginActivity; the cast fails the test
        // otherwise.
        LoginActivity login = (LoginActivity) app.followNext(10000);
        ((EditText) login.findViewById(R.id.et_pass)).setText("123456");
        ((CompoundButton) login.findViewById(R.id.checkbox_statement)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        // signed in; the default password is too simple, so the login asks to reset it first
        String simple = login.getString(R.string.login_modify_Password);
        assertTrue(app.waitFor(() -> simple.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())), 20000));
        // The account is still demo: the login went through even though it then asks for a
        // password change.
        assertEquals("demo", CarOnlineApp.sAccount);
    }
}
