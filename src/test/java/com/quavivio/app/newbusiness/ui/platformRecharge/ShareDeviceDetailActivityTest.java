/*
 * Runs the device-share flow from the share details screen and back. The test logs in, launches
 * ShareDeviceDetailActivity with an imei and a plate, opens the share setting, adds a person by
 * phone number, and picks the 7-day duration. It pays through the Alipay channel with Billing.paid
 * set, then checks that the details list the shared account, cancels the share, and relaunches the
 * details to see that no share remains. tearDown clears the static Billing.paid flag and closes
 * the AppDriver.
 */
package com.quavivio.app.newbusiness.ui.platformRecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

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
 * A device's share details (its manifest entry) open the share setting, which shares 京A12345
 * with the account of a phone for 7 days; once its fee is paid the details list that account, until
 * 取消共享 ends it.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareDeviceDetailActivityTest {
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
    public void paidShareListsItsAccount() {
        PaySteps.login(app);
        Activity detail = app.launch(ShareDeviceDetailActivity.class,
                new Intent().putExtra("imei", "868120000000001").putExtra("name", "京A12345"));
        // tv_confirm on the details screen opens ShareDeviceRechargeActivity, which the next line
        // picks up.
        detail.findViewById(R.id.tv_confirm).performClick();
        Activity share = app.followNext(5000);
        assertEquals(ShareDeviceRechargeActivity.class, share.getClass());
        // A wait whose condition is never true works as a plain 1 s pause to let the screen
        // settle; its result is ignored.
        app.waitFor(() -> false, 1000);

        // the account "arrears" is bound to 13800000003
        assertTrue(PaySteps.click(share, share.getString(R.string.pay_add_share_person)));
        android.app.AlertDialog phone = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The result is ignored: this only gives the phone dialog up to 1 s to show.
        app.waitFor(phone::isShowing, 1000);
        ((EditText) phone.findViewById(R.id.phone)).setText("13800000003");
        phone.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The server resolves the phone number to the account "arrears", which then appears in the
        // share list.
        assertTrue(app.waitFor(() -> PaySteps.find(share.findViewById(R.id.rv_data), "arrears") != null, 10000));
        // the duration row asks for its duration until one is chosen
        assertEquals(share.getString(R.string.pay_share_time), ((android.widget.TextView) share.findViewById(R.id.tv_time)).getHint().toString());
        share.findViewById(R.id.ll_share_time).performClick();
        // The duration choices come in a support-library AlertDialog list; its rows are built
        // lazily, so the test waits for all three.
        android.widget.ListView days = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        app.waitFor(() -> days.getChildCount() == 3, 5000);
        // Position 1 is the 7-day choice, as the text check below confirms.
        days.performItemClick(days.getChildAt(1), 1, 1);
        assertEquals("7天 ￥ 20.00元", ((android.widget.TextView) share.findViewById(R.id.tv_time)).getText().toString());
        app.show(share);

        Billing.paid = true;
        share.findViewById(R.id.tv_confirm).performClick();
        assertTrue(app.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.pay_channel_alipay) != null, 10000));
        ShadowDialog.getLatestDialog().findViewById(R.id.pay_channel_alipay).performClick();
        // A successful payment shows the 共享成功 toast and finishes the share setting.
        assertTrue(app.waitFor(() -> "共享成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(share.isFinishing());

        app.backTo(detail);
        // The details reload after returning, and now list "arrears".
        assertTrue(app.waitFor(() -> PaySteps.find(detail.findViewById(R.id.rv_data), "arrears") != null, 10000));
        app.show(detail);

        // 取消共享, confirmed with 是, ends the share
        assertTrue(PaySteps.click(detail, detail.getString(R.string.pay_cancel_share)));
        // A 300 ms pause lets the confirm dialog appear.
        app.waitFor(() -> false, 300);
        android.view.View yes = PaySteps.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是");
        // The view holding the text 是 may not itself be clickable, so the loop climbs parents
        // until it finds one with a click listener.
        while (!yes.hasOnClickListeners()) {
            yes = (android.view.View) yes.getParent();
        }
        yes.performClick();
        assertTrue(app.waitFor(() -> PaySteps.find(detail.findViewById(R.id.rv_data), "arrears") == null, 10000));
        detail.finish();
        Activity again = app.launch(ShareDeviceDetailActivity.class,
                new Intent().putExtra("imei", "868120000000001").putExtra("name", "京A12345"));
        assertTrue(app.waitFor(() -> PaySteps.find(again.getWindow().getDecorView(), again.getString(R.string.pay_share_none)) != null, 10000));
    }
}
