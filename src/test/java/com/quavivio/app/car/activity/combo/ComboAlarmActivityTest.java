/*
 * Walks the combo screens through the stub server and a stub Billing, whose static paid flag
 * decides how the Alipay step answers. openCombos logs in and waits until both rows show.
 * payWithAlipay opens one row's purchase screen and picks Alipay in the channel dialog.
 * confirmPaid answers the dialog that follows a paid result. Order status is read back from the
 * server by the last order id. tearDown resets the flag because a static value would otherwise
 * carry into the next test.
 */
package com.quavivio.app.car.activity.combo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.quavivio.app.car.R;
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
 * Buying an alarm combo with Alipay (paid); the order is confirmed with the server and credited
 * to its own row; 使用记录 lists each combo's purchases and uses.
 */
@RunWith(RobolectricTestRunner.class)
public class ComboAlarmActivityTest {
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

    /** logs in and opens the combos, once both rows show */
    private Activity openCombos() {
        PaySteps.login(app);
        // the alarm settings' combo entry (AlarmTypeAppActivity) opens it this way
        Activity combos = app.launch(ComboAlarmActivity.class, new Intent());
        RecyclerView list = (RecyclerView) combos.findViewById(R.id.combo_recyclerView);
        // Exactly two rows are expected, the SMS combo and the phone combo.
        assertTrue(app.waitFor(() -> list.getChildCount() == 2, 10000));
        app.show(combos);
        return combos;
    }

    /** opens the first combo's purchase screen and pays its first item with Alipay */
    private Activity payFirstComboWithAlipay() {
        return payWithAlipay(openCombos(), 0);
    }

    /** opens the purchase screen of the combo in row, and pays its first item with Alipay */
    private Activity payWithAlipay(Activity combos, int row) {
        ((RecyclerView) combos.findViewById(R.id.combo_recyclerView)).getChildAt(row).performClick();
        Activity buy = app.followNext(5000);
        assertEquals(ComboRechargeActivity.class, buy.getClass());
        // The items load asynchronously, so the test waits for at least one before paying the
        // first.
        assertTrue(app.waitFor(() -> ((RecyclerView) buy.findViewById(R.id.rv_data)).getChildCount() > 0, 10000));
        app.show(buy);

        buy.findViewById(R.id.tv_pay).performClick();
        // tv_pay opens the payment channel dialog, which is read as the most recent dialog shown.
        Dialog channels = ShadowDialog.getLatestDialog();
        channels.findViewById(R.id.pay_channel_alipay).performClick();
        return buy;
    }

    @Test
    public void cancelledComboStaysUnpaid() {
        payFirstComboWithAlipay();
        // With Billing.paid false, payment ends in the 支付已取消 toast, and the server keeps the order
        // at status 2.
        assertTrue(app.waitFor(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(2, PaySteps.orderStatus(app, PaySteps.lastOrderId()));
    }

    /** Alipay answers paid: the screen asks whether the user paid, and 我已支付 checks the order */
    private void confirmPaid(Activity buy) {
        // Only a support AlertDialog satisfies the wait, so the channel dialog that is still the
        // latest dialog does not count.
        assertTrue(app.waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog, 10000));
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        String paidText = buy.getString(R.string.payed_success);
        boolean ok = app.waitFor(() -> paidText.equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertTrue(ok);
    }

    @Test
    public void paidComboIsConfirmed() {
        Billing.paid = true;
        confirmPaid(payFirstComboWithAlipay());
        // After 我已支付 the server holds the order at status 3, unlike the 2 of a cancelled payment.
        assertEquals(3, PaySteps.orderStatus(app, PaySteps.lastOrderId()));
    }

    private static String rows(Activity screen, int listId) {
        android.view.View list = screen.findViewById(listId);
        // A hidden list reads as [], so a list showing its empty state compares as having no rows.
        return list.getVisibility() == android.view.View.VISIBLE ? AppDriver.visibleTexts(list).toString() : "[]";
    }

    /** an SMS and a phone combo bought in their own tabs land in their own rows; an alarm uses one of each, listed in 使用记录 */
    @Test
    public void boughtCombosFillTheirRowsAndTheirUsesAreListed() {
        Activity combos = openCombos();
        // demo holds 20 SMS and 5 phone reminders
        assertEquals("[短信套餐, 剩余20次, 购买套餐, 电话短信套餐, 剩余5次, 购买套餐]", rows(combos, R.id.combo_recyclerView));
        Billing.paid = true;
        // Each purchase adds 10. Buying row 0 moves SMS from 20 to 30. Buying row 1 then moves
        // phone from 5 to 15, and SMS stays at 30.
        String[] after = {"[短信套餐, 剩余30次, 购买套餐, 电话短信套餐, 剩余5次, 购买套餐]",
                "[短信套餐, 剩余30次, 购买套餐, 电话短信套餐, 剩余15次, 购买套餐]"};
        for (int row = 0; row < 2; row++) {
            Activity buy = payWithAlipay(combos, row);
            confirmPaid(buy);
            // The purchase screen is finished by hand and the combo list brought back, so the
            // check below reads the combo rows again.
            buy.finish();
            app.backTo(combos);
            String expected = after[row];
            assertTrue(rows(combos, R.id.combo_recyclerView), app.waitFor(() -> expected.equals(rows(combos, R.id.combo_recyclerView)), 10000));
        }

        // the backend raises an alarm of 京A12345: it reminds demo by SMS and by phone
        com.quavivio.stub.server.MessagePart.pushAlarm(app.server, null, "868120000000001", "超速报警");
        // 使用记录 stands at the bar's right end, clear of its back arrow
        android.view.View use = PaySteps.find(combos.getWindow().getDecorView(), combos.getString(R.string.combo_use_reocrd));
        // The entry's right edge equals its parent's width, so it sits flush against the bar's
        // right end.
        assertEquals(((android.view.View) use.getParent()).getWidth(), use.getRight());
        assertTrue(PaySteps.click(combos, combos.getString(R.string.combo_use_reocrd)));
        Activity records = app.followNext(5000);
        assertEquals(ComboUseRecordActivity.class, records.getClass());
        // The time is matched loosely as digits, dashes, colons and spaces. The SMS tab must list
        // the alarm's use of -1 and the purchase of +10.
        assertTrue(rows(records, R.id.combo_recyclerView), app.waitFor(() -> rows(records, R.id.combo_recyclerView)
                .matches("\\[京A12345 超速报警, [-0-9: ]+, -1, 购买短信套餐, [-0-9: ]+, \\+10]"), 10000));
        app.show(records);
        // Switches the records to the phone tab, which lists the same alarm and the phone
        // purchase.
        records.findViewById(R.id.tv_phone_type).performClick();
        assertTrue(rows(records, R.id.combo_recyclerView), app.waitFor(() -> rows(records, R.id.combo_recyclerView)
                .matches("\\[京A12345 超速报警, [-0-9: ]+, -1, 购买电话套餐, [-0-9: ]+, \\+10]"), 10000));
        app.show(records);
        // the phone reminder's use opens its detail: what was spoken, when, and the count
        ((PullToRefreshRecyclerView) records.findViewById(R.id.combo_recyclerView)).getRefreshableView().getChildAt(0).performClick();
        Activity detail = app.followNext(5000);
        assertEquals(ComboUseDetailActivity.class, detail.getClass());
        // The trailing .* allows further texts after the count.
        assertTrue(rows(detail, R.id.rv_combo_detail), app.waitFor(() -> rows(detail, R.id.rv_combo_detail)
                .matches("\\[播报内容, 京A12345 超速报警, 时间, [-0-9: ]+, 次数, -1.*"), 10000));
    }
}
