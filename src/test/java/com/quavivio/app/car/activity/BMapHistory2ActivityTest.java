/*
 * Follows route playback from the Baidu monitor's device panel. route_playback_btn opens the date
 * picker, whose next button opens BMapHistory2Activity. That screen must load the track, advance
 * its progress bar and draw a Polyline. The test also finds the MapView with
 * AlarmCategoryListActivityTest.mapView and checks that it is laid out to its parent's full size.
 */
package com.quavivio.app.car.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.quavivio.app.car.R;
import com.quavivio.app.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Route playback from the map's device panel: the newest day's track loads and plays. */
@RunWith(RobolectricTestRunner.class)
public class BMapHistory2ActivityTest {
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
    public void newestRangePlaysBackItsPoints() {
        CarMainActivity cars = CarMainActivityTest.openCars(app, "demo", "demo123");
        BMonitorFragment map = (BMonitorFragment) cars.monitorFragment;
        // Waits up to 15 seconds for both cars' markers before touching the panel.
        assertTrue(app.waitFor(() -> CarMainActivityTest.markers(map).size() >= 2, 15000));
        map.getView().findViewById(R.id.route_playback_btn).performClick();
        Activity pick = app.followNext(5000);
        assertTrue(String.valueOf(pick), pick instanceof BMapDateHistoryActivity);
        // The picker's preset range is kept; next is tapped without choosing one.
        pick.findViewById(R.id.history2_next_btn).performClick();
        BMapHistory2Activity history = (BMapHistory2Activity) app.followNext(5000);
        // More than 10 points must load first; progress above zero then shows that playback has
        // started.
        assertTrue(app.waitFor(() -> history.historyPoints.size() > 10, 10000));
        assertTrue(app.waitFor(() -> history.progressBar.getProgress() > 0, 10000));
        boolean line = false;
        for (Overlay o : history.baiduMap.getOverlays()) {
            // |= keeps the flag set once any Polyline has been seen.
            line |= o instanceof Polyline;
        }
        assertTrue(line);
        // the map fills the screen's map area (added with no size, it showed as an empty strip)
        android.view.View shown = AlarmCategoryListActivityTest.mapView(history.getWindow().getDecorView());
        // Width and height must both equal the parent's, and the height must be non-zero.
        assertTrue(shown.getHeight() > 0 && shown.getWidth() == ((android.view.View) shown.getParent()).getWidth()
                && shown.getHeight() == ((android.view.View) shown.getParent()).getHeight());
    }
}
