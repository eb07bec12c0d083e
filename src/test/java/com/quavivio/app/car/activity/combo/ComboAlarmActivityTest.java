package com.quavivio.app.car.activity.combo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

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

/** E4: buying an alarm combo with Alipay (paid); the order is confirmed with the server. */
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

    /** opens the first combo's purchase screen and pays its first item with Alipay */
    private Activity payFirstComboWithAlipay() {
        PaySteps.login(app);
        // the alarm settings' combo entry (AlarmTypeAppActivity) opens it this way
        Activity combos = app.launch(ComboAlarmActivity.class, new Intent());
        RecyclerView list = (RecyclerView) combos.findViewById(R.id.combo_recyclerView);
        assertTrue(app.waitFor(() -> list.getChildCount() > 0, 10000));
        app.show(combos);
        list.getChildAt(0).performClick();
        Activity buy = app.followNext(5000);
        assertEquals(ComboRechargeActivity.class, buy.getClass());
        assertTrue(app.waitFor(() -> ((RecyclerView) buy.findViewById(R.id.rv_data)).getChildCount() > 0, 10000));
        app.show(buy);

        buy.findViewById(R.id.tv_pay).performClick();
        Dialog channels = ShadowDialog.getLatestDialog();
        channels.findViewById(R.id.pay_channel_alipay).performClick();
        return buy;
    }

    @Test
    public void cancelledComboStaysUnpaid() {
        payFirstComboWithAlipay();
        assertTrue(app.waitFor(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(2, PaySteps.orderStatus(app, PaySteps.lastOrderId()));
    }

    @Test
    public void paidComboIsConfirmed() {
        Billing.paid = true;
        Activity buy = payFirstComboWithAlipay();
        // Alipay answers paid: the screen asks whether the user paid, and 我已支付 checks the order
        assertTrue(app.waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog, 10000));
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        String paidText = buy.getString(R.string.payed_success);
        boolean ok = app.waitFor(() -> paidText.equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertTrue(ok);
        assertEquals(3, PaySteps.orderStatus(app, PaySteps.lastOrderId()));
    }
}
