/*
 * Logs in, opens LoginDevOrderActivity, and follows 帮支付 to AuthLoginRechargeActivity. There it
 * pays with Alipay for another phone's login, passing the agreement and confirm dialogs through
 * clickInDialog. The same list must then show the paid phone without being reopened.
 * LoginAuthOrderActivity must show the order as 已支付 with two timestamps. Billing.paid is static
 * and is reset in tearDown.
 */
package com.quavivio.app.newbusiness.ui.platformRecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.List;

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
 * The login-device list (its manifest entry) opens 帮支付, which pays the login of another phone;
 * the paid phone is then listed with its end, and the authorised orders name it.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginDevOrderActivityTest {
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

    /** the shown dialog's view that shows text, or null */
    private static View inDialog(String text) {
        // Searches every dialog shown so far, skipping those no longer showing, and returns the
        // first matching view.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View v = d.isShowing() ? PaySteps.find(d.getWindow().getDecorView(), text) : null;
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** clicks text in the dialog that shows it, once it shows */
    private void clickInDialog(String text) {
        View[] v = new View[1];
        // The assignment inside the lambda keeps the found view for use after the wait.
        assertTrue(text, app.waitFor(() -> (v[0] = inDialog(text)) != null, 5000));
        // Climbs from the matched text view to the nearest ancestor that has a click listener,
        // since the text may sit inside a clickable row. The loop assumes such an ancestor exists.
        while (!v[0].hasOnClickListeners()) {
            v[0] = (View) v[0].getParent();
        }
        v[0].performClick();
    }

    @Test
    public void helpPayOfAnotherPhoneListsIt() {
        PaySteps.login(app);
        Activity list = app.launch(LoginDevOrderActivity.class, new Intent());
        ListView rows = list.findViewById(R.id.listView);
        assertTrue(app.waitFor(() -> PaySteps.find(rows, "帮支付") != null, 10000));
        app.show(list);
        assertTrue(PaySteps.click(list, "帮支付"));
        Activity help = app.followNext(5000);
        assertEquals(AuthLoginRechargeActivity.class, help.getClass());
        assertTrue(app.waitFor(() -> PaySteps.find(help.getWindow().getDecorView(), "10.00") != null, 10000));
        ((EditText) help.findViewById(R.id.inputImei)).setText("13800000002");
        app.show(help);

        Billing.paid = true;
        help.findViewById(R.id.tv_to_charge).performClick();
        // the agreement is not ticked yet: 继续开通 ticks it, then the phone is confirmed
        clickInDialog(help.getString(R.string.continue_open));
        // Confirms the phone in the dialog that follows 继续开通.
        clickInDialog("确定");
        // The pay-channel dialog appears only after the confirmation, so the test waits for it.
        assertTrue(app.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.pay_channel_alipay) != null, 10000));
        ShadowDialog.getLatestDialog().findViewById(R.id.pay_channel_alipay).performClick();
        assertTrue(app.waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(3, PaySteps.orderStatus(app, PaySteps.lastOrderId()));

        // the list heard the payment and lists the phone, its login open until a month from now
        assertTrue(app.waitFor(() -> PaySteps.find(rows, "13800000002") != null, 10000));
        app.show(list);
        Activity orders = app.launch(LoginAuthOrderActivity.class, new Intent());
        assertTrue(app.waitFor(() -> PaySteps.find(orders.getWindow().getDecorView(), "13800000002") != null, 10000));
        app.show(orders);
        List<String> texts = AppDriver.visibleTexts(orders.getWindow().getDecorView());
        // Requires 已支付 and exactly two texts in the yyyy-MM-dd HH:mm:ss form with a year starting
        // 20. On failure all visible texts are printed.
        assertTrue(texts.toString(), texts.contains("已支付") && texts.stream().filter(t -> t.matches("20\\d\\d-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")).count() == 2);
    }
}
