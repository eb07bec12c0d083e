/*
 * Tests the fence screen for the two demo cars, opening it the way the alarm types screen does and
 * comparing its state with the server's fences list. serverFence reads one entry from that list in
 * the server's JSON state. open builds the DeviceInfo intent and waits for the screen's fence to
 * load. The first test saves the default circle and then switches it off. The second removes the
 * seeded fence, checks that the switch refuses, then taps three points in polygon mode and saves.
 * Both tests first wait until the repository knows the second car's state, since open copies it
 * from there.
 */
package com.quavivio.app.car.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quavivio.app.car.DeviceRepository;
import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.DeviceInfo;
import com.quavivio.app.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The fence screen (its manifest entry, extra "device_data") shows a device's fence or, for a device
 * with none, the device alone; a circle around the map centre is saved and the fence switched off. With no
 * fence the switch stays off and says so in a toast; a polygon is then drawn and saved.
 */
@RunWith(RobolectricTestRunner.class)
public class BFenceActivityTest {
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.close();
    }

    /** the device's fence in the server stand-in's state, or null */
    public static JsonObject serverFence(AppDriver app, String imei) {
        // Scans the fences array and returns the first entry whose imei matches, or null when no
        // fence has that imei.
        for (JsonElement e : CarListFragmentTest.state(app.server).getAsJsonArray("fences")) {
            if (e.getAsJsonObject().get("imei").getAsString().equals(imei)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** as the alarm types screen, its only starter, opens it: the device as a DeviceInfo */
    private BFenceActivity open(String imei) {
        DeviceInfo device = new DeviceInfo();
        device.imei = imei;
        // The repository entry must already exist and carry a state, which is why both tests wait
        // for it before calling open.
        device.state = DeviceRepository.getInstance().getDeviceByImei(imei).state;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BFenceActivity.class)
                .putExtra("device_data", device);
        BFenceActivity screen = app.launch(BFenceActivity.class, intent);
        // fence is set once the screen's fence query answers; callers read its id and the switch
        // only after this.
        assertTrue(app.waitFor(() -> screen.fence != null, 10000));
        return screen;
    }

    @Test
    public void fenceIsSavedAndSwitchedOffOnTwoDevicesOneWithoutAFence() {
        CarMainActivityTest.openCars(app, "demo", "demo123");
        // The second car's state is filled in after the list, so the test waits up to 20 seconds
        // for it.
        assertTrue(app.waitFor(() -> DeviceRepository.getInstance().getDeviceByImei("868120000000002") != null
                && DeviceRepository.getInstance().getDeviceByImei("868120000000002").state != null, 20000));
        for (String imei : new String[]{"868120000000001", "868120000000002"}) {
            // Read before opening, so the expectation comes from the server rather than from the
            // screen under test.
            boolean hadFence = serverFence(app, imei) != null;
            BFenceActivity screen = open(imei);
            // 京A12345 has the seeded fence, switched on; 京B67890 has none
            assertEquals(imei, hadFence, screen.switchButton.isChecked());
            // An empty fence id means the screen found no saved fence.
            assertEquals(hadFence, !screen.fence.id.isEmpty());

            // Saved without drawing anything; the server entry must then be shape_type 1, enabled,
            // with the screen's fenceRadius.
            screen.findViewById(R.id.fence_save).performClick();
            // The screen finishes once the save is answered, so finishing marks the save as done.
            assertTrue(app.waitFor(screen::isFinishing, 10000));
            JsonObject saved = serverFence(app, imei);
            assertEquals(1, saved.get("shape_type").getAsInt());
            assertEquals(1, saved.get("enable").getAsInt());
            assertEquals(screen.fenceRadius, saved.get("radius").getAsInt());

            // Reopened so the switch is set from the saved fence rather than carried over from the
            // previous screen.
            BFenceActivity again = open(imei);
            assertTrue(again.switchButton.isChecked());
            // Cleared so the toast check cannot match a toast left from earlier.
            ShadowToast.reset();
            again.switchButton.performClick();
            assertTrue(app.waitFor(() -> "电子围栏已关闭".equals(ShadowToast.getTextOfLatestToast()), 10000));
            assertFalse(again.switchButton.isChecked());
            // Switching off leaves the server entry in place with enable 0; it is not deleted.
            assertEquals(0, serverFence(app, imei).get("enable").getAsInt());
            // Finished by hand, because nothing else closes this screen before the next car's
            // open.
            again.finish();
        }
    }

    @Test
    public void switchWithoutAFenceSaysSoAndAPolygonIsThenSavedOnTwoDevices() {
        CarMainActivityTest.openCars(app, "demo", "demo123");
        assertTrue(app.waitFor(() -> DeviceRepository.getInstance().getDeviceByImei("868120000000002") != null
                && DeviceRepository.getInstance().getDeviceByImei("868120000000002").state != null, 20000));
        // 京A12345's seeded fence taken away (as the widget's cancel does), so neither car has one
        CarListFragmentTest.state(app.server).getAsJsonArray("fences").remove(serverFence(app, "868120000000001"));
        for (String imei : new String[]{"868120000000001", "868120000000002"}) {
            BFenceActivity screen = open(imei);
            ShadowToast.reset();
            screen.switchButton.performClick();
            // Asserted right after the click, without waiting, so the refusal toast has to be
            // shown on the click itself.
            assertEquals("请先设置围栏", ShadowToast.getTextOfLatestToast());
            assertFalse(screen.switchButton.isChecked());
            Dialog dialog = ShadowDialog.getLatestDialog();
            // No dialog may be open either; null covers the case where no dialog was ever shown.
            assertTrue(dialog == null || !dialog.isShowing());

            screen.findViewById(R.id.fence_polygon_mode).performClick();
            // The container's first child is the map view that receives the taps.
            View map = screen.mapContainer.getChildAt(0);
            // Each point gets a down and an up 50 ms apart at the same spot, so three taps give a
            // triangle's three corners.
            for (int[] p : new int[][]{{100, 100}, {300, 100}, {200, 300}}) {
                long t = SystemClock.uptimeMillis();
                map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
                map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p[0], p[1], 0));
            }
            screen.findViewById(R.id.fence_save).performClick();
            assertTrue(app.waitFor(screen::isFinishing, 10000));
            JsonObject saved = serverFence(app, imei);
            assertEquals(2, saved.get("shape_type").getAsInt());
            // shape_param separates the corners with semicolons, so three taps must give three
            // parts.
            assertEquals(3, saved.get("shape_param").getAsString().split(";").length);
            assertEquals(1, saved.get("enable").getAsInt());
        }
    }
}
