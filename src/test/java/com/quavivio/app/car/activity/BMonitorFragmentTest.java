/*
 * Checks that tapping a car's marker on the default Baidu map opens its panel with that car's name
 * and the route playback button. tapCar finds the marker by the type and imei in its extra info.
 * It converts the marker's position to screen pixels through the map projection and sends a
 * down/up pair to the map view. Both cars are tapped in turn, so the panel must follow each new
 * tap.
 */
package com.quavivio.app.car.activity;

import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.baidu.mapapi.map.Marker;
import com.quavivio.app.car.R;
import com.quavivio.app.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** On the Baidu map (the default choice), a car tapped on the map opens its panel. */
@RunWith(RobolectricTestRunner.class)
public class BMonitorFragmentTest {
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.close();
    }

    /** Taps the car marker of imei where the map draws it now. */
    private static void tapCar(BMonitorFragment map, String imei) {
        for (Marker m : CarMainActivityTest.markers(map)) {
            // Only markers tagged "overlay_marker" count as cars; a marker with null extra info is
            // skipped rather than read.
            if (m.getExtraInfo() != null && "overlay_marker".equals(m.getExtraInfo().getString("type"))
                    && imei.equals(m.getExtraInfo().getString("imei"))) {
                // The screen point is computed at tap time, so the tap lands where the marker is
                // drawn now.
                Point p = map.baiduMap.getProjection().toScreenLocation(m.getPosition());
                long t = SystemClock.uptimeMillis();
                map.mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
                map.mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
                return;
            }
        }
        // Reached only when no car marker carries this imei.
        throw new AssertionError("no car marker of " + imei);
    }

    @Test
    public void tappingACarOpensItsPanel() {
        CarMainActivity cars = CarMainActivityTest.openCars(app, "demo", "demo123");
        BMonitorFragment map = (BMonitorFragment) cars.monitorFragment;
        assertTrue(app.waitFor(() -> CarMainActivityTest.markers(map).size() >= 2, 15000));
        TextView name = map.getView().findViewById(R.id.pop_name);
        // The second car is tapped first and the first car after it, so the panel has to replace
        // the name it shows.
        for (String[] car : new String[][]{{"868120000000002", "京B67890"}, {"868120000000001", "京A12345"}}) {
            tapCar(map, car[0]);
            assertTrue(car[1], app.waitFor(() -> name.isShown() && car[1].equals(name.getText().toString()), 3000));
            assertTrue(map.getView().findViewById(R.id.route_playback_btn).isShown());
        }
    }
}
