/*
 * Exercises renewal of a device's platform service through the real screens. The test logs in with
 * PaySteps, waits for the isBusPlat right, opens the renew entry from the Mine tab, and pays with
 * WeChat; the static Billing.paid flag decides the outcome. The list helper unwraps the renew list
 * from its pull-to-refresh wrapper. The static mapView, payBubble and tap helpers find the MapView
 * in a view tree, pick a device's pay bubble among the map overlays, and tap it with synthesized
 * touch events. setUp gives each test a fresh AppDriver, and tearDown clears Billing.paid and
 * closes the driver.
 */
package com.quavivio.app.newbusiness.ui.platformRecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;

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

/** Renewing a device's platform service from the Mine tab, unpaid and paid; the map bubble's pay button. */
@RunWith(RobolectricTestRunner.class)
public class PlatRechargeActivityTest {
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

    /**
     * The rows live in a RecyclerView wrapped by PullToRefreshRecyclerView, and getRefreshableView
     * unwraps it; it is looked up on every call, so callers always read the live view.
     */
    private static android.support.v7.widget.RecyclerView list(Activity a) {
        return ((com.handmark.pulltorefresh.library.PullToRefreshRecyclerView) a.findViewById(R.id.recycler_view_wrap))
                .getRefreshableView();
    }

    /** opens 平台续费 from the Mine tab and presses the first device's renew button: WeChat's answer shows */
    private Activity renewFirstDevice() {
        TabActionActivity host = PaySteps.login(app);
        // the account's rights (getAuthPages) arrive after the login: demo owns devices, so it may renew
        boolean rights = app.waitFor(() -> com.quavivio.app.car.CarOnlineApp.isBusPlat, 5000);
        assertTrue(rights);
        // "mine" is the tab's tag, as the inline note says it matches TabActionActivity.TAB_MINE.
        Activity mine = app.openTab(host, "mine" /* TabActionActivity.TAB_MINE */);
        assertTrue(PaySteps.click(mine, mine.getString(R.string.mine_pingtai_xufei)));
        // The cast fails the test with a ClassCastException if any screen other than the renew
        // screen opens.
        PlatRechargeActivity renew = (PlatRechargeActivity) app.followNext(5000);
        // The device rows load asynchronously; clicking before they arrive would find no child at
        // index 0.
        assertTrue(app.waitFor(() -> list(renew).getChildCount() > 0, 10000));
        app.show(renew);
        // This is the row's own btnRecharge, not the bottom bar's btnRecharge that the
        // multi-select test uses.
        list(renew).getChildAt(0).findViewById(R.id.btnRecharge).performClick();
        return app.followNext(10000);
    }

    @Test
    public void cancelledPaymentLeavesOrderUnpaid() {
        Activity result = renewFirstDevice();
        // With Billing.paid false, the WeChat result screen shows the cancel toast, finishes
        // itself, and leaves the order at status 2.
        assertEquals(WXPayEntryActivity.class, result.getClass());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.wx_errcode_cancel), ShadowToast.getTextOfLatestToast());
        assertTrue(result.isFinishing());
        assertEquals(2, PaySteps.orderStatus(app, PaySteps.lastOrderId()));
    }

    @Test
    public void paidPaymentShowsRenewedDevice() {
        Billing.paid = true;
        Activity result = renewFirstDevice();
        assertEquals(WXPayEntryActivity.class, result.getClass());
        // The wait's outcome is saved and asserted only after show, so the plate 京A12345 must
        // appear on the result screen within 10 s.
        boolean shown = app.waitFor(() -> PaySteps.find(result.getWindow().getDecorView(), "京A12345") != null, 10000);
        app.show(result);
        assertTrue(shown);
        assertEquals(3, PaySteps.orderStatus(app, PaySteps.lastOrderId()));
    }

    /** 选择: two devices ticked show their sum, kept when the choice is cancelled and opened again, and are paid in one order */
    @Test
    public void twoSelectedDevicesAreTotalledAndPaidTogether() {
        TabActionActivity host = PaySteps.login(app);
        assertTrue(app.waitFor(() -> com.quavivio.app.car.CarOnlineApp.isBusPlat, 5000));
        Activity mine = app.openTab(host, "mine" /* TabActionActivity.TAB_MINE */);
        assertTrue(PaySteps.click(mine, mine.getString(R.string.mine_pingtai_xufei)));
        PlatRechargeActivity renew = (PlatRechargeActivity) app.followNext(5000);
        // The test needs at least two rows, because it ticks rows 0 and 1.
        assertTrue(app.waitFor(() -> list(renew).getChildCount() > 1, 10000));
        TextView option = renew.findViewById(R.id.header_option);
        // header_option switches select mode on, which makes the checkboxes visible; the wait
        // watches the second row's checkbox.
        option.performClick();
        assertTrue(app.waitFor(() -> list(renew).getChildAt(1).findViewById(R.id.cbSelect).getVisibility() == View.VISIBLE, 5000));
        for (int i = 0; i < 2; i++) {
            list(renew).getChildAt(i).findViewById(R.id.cbSelect).performClick();
        }
        TextView total = renew.findViewById(R.id.tvTotalRMB);
        android.widget.Button button = renew.findViewById(R.id.bottom_layout).findViewById(R.id.btnRecharge);
        // The total is the sum of the two ticked rows, formatted as 合计：<amount>元.
        assertEquals("合计：60.00元", total.getText().toString());
        // 取消, then 选择 again: the two ticks stay and are counted once
        option.performClick();
        option.performClick();
        assertEquals("合计：60.00元", total.getText().toString());
        // The button text carries the number of ticked devices, so a tick counted twice would show
        // 续费(4).
        assertEquals("续费(2)", button.getText().toString());
        Billing.paid = true;
        // Both devices are paid in a single order; lastOrderId is that order, and the result
        // screen shows the same ¥60.00 total.
        button.performClick();
        Activity result = app.followNext(10000);
        assertEquals(WXPayEntryActivity.class, result.getClass());
        assertEquals(3, PaySteps.orderStatus(app, PaySteps.lastOrderId()));
        assertTrue(app.waitFor(() -> PaySteps.find(result.getWindow().getDecorView(), "¥60.00") != null, 10000));
    }

    /**
     * Searches depth first and returns the first MapView in pre-order, or null; for a view that is
     * not a ViewGroup, the instanceof test in the loop condition ends the loop at once.
     */
    static MapView mapView(View v) {
        if (v instanceof MapView) {
            return (MapView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            MapView m = mapView(((ViewGroup) v).getChildAt(i));
            if (m != null) {
                return m;
            }
        }
        return null;
    }

    /** the bubble of device imei on the map when it shows the pay button (its marker is then typed overlay_recharge) */
    static Marker payBubble(MapView map, String imei) {
        // Markers with no extra info are skipped; returns the first overlay matching both imei and
        // type, or null, which lets callers poll inside waitFor.
        for (Overlay o : map.getMap().getOverlays()) {
            if (o instanceof Marker && o.getExtraInfo() != null && imei.equals(o.getExtraInfo().getString("imei"))
                    && "overlay_recharge".equals(o.getExtraInfo().getString("type"))) {
                return (Marker) o;
            }
        }
        return null;
    }

    /** a finger taps the top of a bubble (it hangs above its point, over the car) */
    static void tap(MapView map, Marker bubble) {
        // The projection turns the marker's lat/lng into screen pixels; since the bubble hangs
        // above its anchor, y is raised by the icon height and then lowered 4 px back inside it,
        // e.g. anchor y=500 with a 120 px icon taps at 384.
        android.graphics.Point p = map.getMap().getProjection().toScreenLocation(bubble.getPosition());
        float y = p.y - bubble.getIcon().getBitmap().getHeight() + 4;
        // DOWN and UP share one timestamp, which makes a zero-length tap; each event is recycled
        // after dispatch.
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, t, action, p.x, y, 0);
            map.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** an account's two expired devices: the monitor's arrow selects each, its bubble's pay button opens its detail */
    @Test
    public void mapBubblePayButtonOpensEachExpiringDevice() {
        // "arrears" owns expired devices, so its markers can show the pay bubble.
        TabActionActivity host = (TabActionActivity) PaySteps.login(app, "arrears", "arrears123");
        Activity cars = app.openTab(host, "cars" /* TabActionActivity.TAB_CARS */);
        MapView map = mapView(cars.getWindow().getDecorView());
        // Waits until the map holds at least two overlays before stepping through devices.
        assertTrue(app.waitFor(() -> map.getMap().getOverlays().size() >= 2, 15000));
        // The order of these imeis must match the order in which nav_right steps through the
        // devices.
        for (String imei : new String[]{"868120000000007", "868120000000004"}) {
            cars.findViewById(R.id.nav_right).performClick();
            Marker[] bubble = new Marker[1];
            // A one-slot array lets the lambda hand back the marker it found; the imei serves as
            // the failure message.
            assertTrue(imei, app.waitFor(() -> (bubble[0] = payBubble(map, imei)) != null, 10000));
            tap(map, bubble[0]);
            Activity detail = app.followNext(5000);
            assertEquals(PlatRechargeDetailActivity.class, detail.getClass());
            TextView imeiText = detail.findViewById(R.id.tv_imei_content);
            assertTrue(app.waitFor(() -> imei.equals(String.valueOf(imeiText.getText())), 10000));
            app.show(detail);
            // the SIM card's expiry reads as a date, the platform's with its time of day
            String card = ((TextView) detail.findViewById(R.id.tv_card_expired_time_content)).getText().toString();
            // The SIM card's expiry must be a bare date, while the platform expiry must include a
            // time of day and a year starting with 20.
            assertTrue(card, card.matches("\\d{4}-\\d{2}-\\d{2}"));
            String plat = ((TextView) detail.findViewById(R.id.tv_plat_expired_time_content)).getText().toString();
            assertTrue(plat, plat.matches("20\\d{2}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
            detail.finish();
            // Closes the detail and returns to the map, so that the next nav_right acts on the
            // cars screen.
            app.backTo(cars);
        }
    }
}
