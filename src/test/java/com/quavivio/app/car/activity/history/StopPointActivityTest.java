/*
 * Drives the stop-point history screen end to end under Robolectric. open logs in through
 * CarMainActivityTest.openCars, builds an intent with the device and a time window in Unix
 * seconds, and starts the screen by its manifest name through startDeclared. Each test then polls
 * with app.waitFor until the list, the map overlays or a toast reflect the server's answer, so
 * every check runs after the asynchronous load. The AppDriver made in setUp owns the launched
 * activities and the server's request log, and tearDown closes it after every test.
 */
package com.quavivio.app.car.activity.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.quavivio.app.car.R;
import com.quavivio.app.car.activity.CarMainActivityTest;
import com.quavivio.app.car.bean.DeviceInfo;
import com.quavivio.app.car.bean.TrackPoint;
import com.quavivio.app.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The stop points of a device between two times, listed and marked on the map (BMapStopPointActivity). */
@RunWith(RobolectricTestRunner.class)
public class StopPointActivityTest {
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.close();
    }

    /** The activity that the manifest declares under name, started as the host starts it. */
    public static Activity startDeclared(AppDriver app, String name, Intent intent) throws Exception {
        // The class is set by its string name and then resolved, so an activity missing from the
        // manifest fails here with a readable message rather than being launched anyway.
        intent.setClassName(RuntimeEnvironment.getApplication(), name);
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull(name + " is not in the manifest", info);
        // Class.forName loads the class name the package manager resolved, and asSubclass throws
        // ClassCastException if that class is not an Activity.
        return app.launch(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent);
    }

    /** demo logs in; the stop-point screen opens for imei over the given seconds back from now */
    private BMapStopPointActivity open(String imei, long fromSecondsAgo, long toSecondsAgo) throws Exception {
        CarMainActivityTest.openCars(app, "demo", "demo123");
        DeviceInfo device = new DeviceInfo();
        device.setImei(imei);
        // Times are whole seconds since the epoch. For example, fromSecondsAgo 10800 and
        // toSecondsAgo 0 give START_TIME = now − 10800 and END_TIME = now, a three-hour window
        // that ends now.
        long now = System.currentTimeMillis() / 1000;
        Intent intent = new Intent().putExtra("device_data", device)
                .putExtra("START_TIME", now - fromSecondsAgo).putExtra("END_TIME", now - toSecondsAgo);
        return (BMapStopPointActivity) startDeclared(app, "com.quavivio.app.car.activity.history.BMapStopPointActivity", intent);
    }

    /**
     * Sends a DOWN and then an UP at the same point, 50 ms apart and sharing downTime t, so the
     * view handles them as one short tap.
     */
    private static void tap(View v, Point p) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
    }

    @Test
    public void listsTheStopsAndShowsOneFromItsMarker() throws Exception {
        // the stand-in's track of 京A12345 stops ten minutes, about an hour before now
        BMapStopPointActivity screen = open("868120000000001", 3 * 3600, 0);
        RecyclerView list = screen.findViewById(R.id.rv_data);
        // Waits for both the adapter's count and the laid-out child count, because getChildAt(0)
        // below needs a bound row and not only loaded data.
        assertTrue(app.waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1, 20000));
        List<String> texts = AppDriver.visibleTexts(screen.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains(screen.getString(R.string.stop_point)));
        View row = list.getChildAt(0);
        assertEquals("1", ((TextView) row.findViewById(R.id.index)).getText().toString());
        String time = ((TextView) row.findViewById(R.id.time)).getText().toString();
        // The row shows the stop's start and end, each as yyyy-MM-dd HH:mm:ss, joined by " - ".
        assertTrue(time, time.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d - \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        String address = ((TextView) row.findViewById(R.id.address)).getText().toString();
        assertTrue(address.length() > 0);
        // The first row starts out selected.
        assertTrue(row.findViewById(R.id.content_ll).isSelected());
        TrackPoint stop = screen.trackPoints.get(0);
        // stayTime is in seconds: 600 is the ten-minute stop.
        assertEquals(600, stop.stayTime);

        // its numbered marker stands at the stop; tapping it opens the stop's popup over the map
        MapView map = (MapView) screen.layoutMapView.getChildAt(0);
        // Keeps the last Marker found among the overlays. With a single stop that is its marker;
        // the loop does not check that the marker is the only one.
        Marker marker = null;
        for (Overlay o : map.getMap().getOverlays()) {
            if (o instanceof Marker) {
                marker = (Marker) o;
            }
        }
        assertNotNull(marker);
        assertEquals(stop.lat, marker.getPosition().latitude, 1e-9);
        assertEquals(stop.lng, marker.getPosition().longitude, 1e-9);
        // The screen is shown first so the map is laid out and the projection turns the marker's
        // position into the screen point that the tap hits.
        app.show(screen);
        tap(map, map.getMap().getProjection().toScreenLocation(marker.getPosition()));
        assertEquals(1, screen.mapContainer.getChildCount());
        View popup = screen.mapContainer.getChildAt(0);
        assertEquals("1", ((TextView) popup.findViewById(R.id.pop_name_position)).getText().toString());
        // substring(5, 19) of "yyyy-MM-dd HH:mm:ss - …" keeps indices 5 through 18, that is "MM-dd
        // HH:mm:ss" of the start, which is the form the popup's start time uses.
        assertEquals(time.substring(5, 19), ((TextView) popup.findViewById(R.id.pop_start_time)).getText().toString());
        assertTrue(((TextView) popup.findViewById(R.id.pop_name_duration)).getText().toString().startsWith(screen.getString(R.string.stay)));
        assertEquals(address, ((TextView) popup.findViewById(R.id.pop_address)).getText().toString());

        // a tap on the bare map closes it
        tap(map, new Point(5, 5));
        // The point (5, 5) lies in the map's corner, away from the marker, so the tap lands on
        // bare map and the popup's container empties.
        assertEquals(0, screen.mapContainer.getChildCount());
    }

    @Test
    public void aRangeWithoutStopsListsNone() throws Exception {
        // the last half hour of the track: the device drives
        BMapStopPointActivity screen = open("868120000000001", 1800, 0);
        // the loading dialog closes once the answer is handled
        assertTrue(app.waitFor(() -> app.server.requests.toString().contains("getStopPoints")
                && ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing(), 20000));
        // The getStopPoints request has gone out and the loading dialog has closed, so an empty
        // adapter here means no stops and not a load still in progress.
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.rv_data)).getAdapter().getItemCount());
        for (Overlay o : ((MapView) screen.layoutMapView.getChildAt(0)).getMap().getOverlays()) {
            // No marker may be left on the map either.
            assertTrue(!(o instanceof Marker));
        }
    }

    @Test
    public void anotherAccountsDeviceIsRefusedWithTheServersWord() throws Exception {
        open("868120000000004", 3 * 3600, 0);
        // The toast shows the server's own error text unchanged.
        assertTrue(app.waitFor(() -> "设备不存在".equals(ShadowToast.getTextOfLatestToast()), 20000));
    }
}
