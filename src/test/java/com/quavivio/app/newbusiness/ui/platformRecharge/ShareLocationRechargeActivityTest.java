/*
 * Tests buying a week of location sharing for a device. The test logs in, launches
 * ShareLocationRechargeActivity with an imei and loginType, and checks that each of the three
 * duration cards fits its count and price on one line. It then picks 7天, pays with Alipay with
 * Billing.paid set, and expects the button to turn into 去分享 and the card to show 已支付. NATIVE
 * graphics mode gives real text layout, which getLineCount depends on. tearDown clears
 * Billing.paid and closes the AppDriver.
 */
package com.quavivio.app.newbusiness.ui.platformRecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.quavivio.app.car.R;
import com.quavivio.app.pay.PaySteps;
import com.quavivio.app.start.AppDriver;
import com.quavivio.stub.pay.Billing;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 分享位置 (its manifest entry) sells 京A12345's location for a week; once paid, its button shares
 * and the week's card says so. The cards are measured as drawn (native graphics).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareLocationRechargeActivityTest {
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
    public void paidWeekTurnsTheButtonToShare() {
        PaySteps.login(app);
        Activity share = app.launch(ShareLocationRechargeActivity.class,
                new Intent().putExtra("imei", "868120000000001").putExtra("loginType", "account"));
        RecyclerView durations = share.findViewById(R.id.rv_data);
        // The cards are added asynchronously; the test waits for all three before measuring them.
        assertTrue(app.waitFor(() -> durations.getChildCount() == 3, 10000));
        app.show(share);
        // each of the three cards in a row shows its duration and price, each on one line
        for (int i = 0; i < 3; i++) {
            for (int id : new int[] {R.id.tv_count, R.id.tv_money}) {
                TextView t = durations.getChildAt(i).findViewById(id);
                // Under real layout a wrapped label reports more than one line; the label text
                // serves as the failure message.
                assertEquals(t.getText().toString(), 1, t.getLineCount());
            }
        }
        // 7天 is the second card (index 1), which is checked later for 已支付.
        assertTrue(PaySteps.click(share, "7天"));
        TextView button = share.findViewById(R.id.tv_to_charge);
        // Before any payment, the button offers 去支付.
        assertEquals("去支付", button.getText().toString());

        Billing.paid = true;
        button.performClick();
        assertTrue(app.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.pay_channel_alipay) != null, 10000));
        ShadowDialog.getLatestDialog().findViewById(R.id.pay_channel_alipay).performClick();
        // After a successful payment, the same button changes to 去分享.
        assertTrue(app.waitFor(() -> "去分享".equals(button.getText().toString()), 10000));
        assertTrue(app.waitFor(() -> PaySteps.find(durations.getChildAt(1), "已支付") != null, 5000));
        app.show(share);
        // The order reaches status 3 because Billing.paid was set before the click.
        assertEquals(3, PaySteps.orderStatus(app, PaySteps.lastOrderId()));
    }
}
