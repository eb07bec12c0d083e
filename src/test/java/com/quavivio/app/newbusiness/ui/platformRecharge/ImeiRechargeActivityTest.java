/*
 * Logs in and launches ImeiRechargeActivity directly. It types an IMEI belonging to another
 * account into the charge-other dialog and waits for the 30.00 price row. It then pays through
 * WeChat with Billing.paid set, and checks for the 支付成功 toast and the order's status on the
 * server.
 */
package com.quavivio.app.newbusiness.ui.platformRecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.quavivio.app.car.R;
import com.quavivio.app.car.wxapi.WXPayEntryActivity;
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
import org.robolectric.shadows.ShadowToast;

/** 续费 (its manifest entry) renews a device of another account by its typed IMEI, paid with WeChat. */
@RunWith(RobolectricTestRunner.class)
public class ImeiRechargeActivityTest {
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        // Billing.paid is static and is reset so later tests start unpaid.
        Billing.paid = false;
        app.close();
    }

    @Test
    public void anotherAccountsDeviceIsRenewedByItsImei() {
        PaySteps.login(app);
        Activity renew = app.launch(ImeiRechargeActivity.class, new Intent());
        renew.findViewById(R.id.tv_charge_other).performClick();
        // The latest alert dialog is the input dialog that tv_charge_other has just opened.
        AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        // 京D13579 belongs to the account "arrears"
        ((EditText) input.findViewById(R.id.phone)).setText("868120000000004");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The 30.00 price in rv_data shows the typed IMEI was accepted and its renewal loaded.
        assertTrue(app.waitFor(() -> PaySteps.find(renew.findViewById(R.id.rv_data), "30.00") != null, 10000));
        app.show(renew);

        Billing.paid = true;
        renew.findViewById(R.id.tv_to_charge).performClick();
        // tv_to_charge opens the pay-channel dialog, and the WeChat channel is chosen from it.
        ShadowDialog.getLatestDialog().findViewById(R.id.pay_channel_wechat).performClick();
        assertEquals(WXPayEntryActivity.class, app.followNext(10000).getClass());
        assertTrue(app.waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The last order's status, read back from the server, must be 3, as in the login-device
        // payment test.
        assertEquals(3, PaySteps.orderStatus(app, PaySteps.lastOrderId()));
    }
}
