/*
 * Opens WithdrawDepositActivity directly with a balance extra of 50000 and checks three things.
 * Typed amounts enable or disable the withdraw button. A malformed WeChat id shows a tip and sends
 * no request. A valid withdrawal hands off to WithdrawDepositSuccessActivity with the amount, and
 * that screen's countdown keeps its pace after the screen is left and shown again. Tests that
 * reach the server first wait for the community user's ticket.
 */
package com.quavivio.app.car.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.start.AppDriver;
import com.quavivio.app.start.DeclaredActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

/** Withdrawing from the wallet to a WeChat id (the withdrawal screen of the other version). */
@RunWith(RobolectricTestRunner.class)
public class WithdrawDepositActivityTest {
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void withdrawalToAValidWechatIdSucceeds() {
        MineScreens.logIn(app);
        // Waits for the community user's ticket, which the withdrawal request is sent with.
        assertTrue(app.waitFor(() -> CarOnlineApp.getCommunityUser().getTicket() != null, 20000));
        Activity screen = DeclaredActivity.open(app, "com.quavivio.app.car.activity.WithdrawDepositActivity",
                new Intent().putExtra(WithdrawDepositActivity.EXTRA_TOTAL_BALANCE, 50000L));
        app.show(screen);
        ((EditText) screen.findViewById(R.id.withdraw_amount)).setText("300");

        ((EditText) screen.findViewById(R.id.withdraw_wxid)).setText("9wx");
        // With 9wx as the id, the click shows the wxid error tip, and the server's request log has
        // no POST /api/2602.
        screen.findViewById(R.id.withdraw).performClick();
        TextView tip = (TextView) screen.findViewById(R.id.withdraw_error_tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(screen.getString(R.string.withdraw_wxid_error), tip.getText().toString());
        assertFalse(app.server.requests.contains("POST /api/2602"));

        ((EditText) screen.findViewById(R.id.withdraw_wxid)).setText("wx_demo01");
        screen.findViewById(R.id.withdraw).performClick();
        Activity next = app.followNext(10000);
        assertNotNull(next);
        assertEquals(WithdrawDepositSuccessActivity.class, next.getClass());
        // The typed 300 arrives as 30000 in the extra, so amounts are passed in hundredths, the
        // same unit as the 50000 balance.
        assertEquals(30000L, next.getIntent().getLongExtra(WithdrawDepositActivity.EXTRA_WITHDRAW_AMOUNT, 0));
    }

    /** an amount above the balance is refused on the spot, one below the least withdrawal too */
    @Test
    public void amountAboveTheBalanceOrBelowTheLeastCannotBeWithdrawn() {
        MineScreens.logIn(app);
        Activity screen = DeclaredActivity.open(app, "com.quavivio.app.car.activity.WithdrawDepositActivity",
                new Intent().putExtra(WithdrawDepositActivity.EXTRA_TOTAL_BALANCE, 50000L));
        EditText amount = (EditText) screen.findViewById(R.id.withdraw_amount);
        // 600 is 60000 in hundredths, above the 50000 balance. The tip shows as soon as the text
        // changes, with no click.
        amount.setText("600");
        TextView tip = (TextView) screen.findViewById(R.id.withdraw_error_tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(screen.getString(R.string.withdraw_deposit_more_than_total_amount), tip.getText().toString());
        assertFalse(screen.findViewById(R.id.withdraw).isEnabled());
        // 100 is below the least withdrawal, so the button stays disabled; 300 enables it.
        amount.setText("100");
        assertFalse(screen.findViewById(R.id.withdraw).isEnabled());
        amount.setText("300");
        assertTrue(screen.findViewById(R.id.withdraw).isEnabled());
    }

    /** the success screen left and shown again (a call, another app) still counts down one a second */
    @Test
    public void successCountdownKeepsItsPaceWhenTheScreenComesBack() {
        MineScreens.logIn(app);
        assertTrue(app.waitFor(() -> CarOnlineApp.getCommunityUser().getTicket() != null, 20000));
        Activity screen = DeclaredActivity.open(app, "com.quavivio.app.car.activity.WithdrawDepositActivity",
                new Intent().putExtra(WithdrawDepositActivity.EXTRA_TOTAL_BALANCE, 50000L));
        ((EditText) screen.findViewById(R.id.withdraw_amount)).setText("300");
        ((EditText) screen.findViewById(R.id.withdraw_wxid)).setText("wx_demo01");
        screen.findViewById(R.id.withdraw).performClick();
        Activity success = app.followNext(10000);
        // Leaves the success screen and returns to it, as a call or another app would.
        app.backTo(success);

        // After six seconds of idling the screen has not finished; after three more it has. So the
        // countdown ends between six and nine seconds after the screen returns.
        shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);
        assertFalse(success.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertTrue(success.isFinishing());
    }
}
