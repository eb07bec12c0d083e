/*
 * Checks the police account's route flow on the map. The test first calls queryLineList once so
 * that the server has the police account, then opens the cars map as "gongan" and waits for the
 * 1034 request and its two patrol cars. It picks 长安街巡逻线 in RouteInfoActivity and feeds the result
 * back to the map by hand. The map must then draw two areas and move a car north. The helpers
 * cars, latitudeOf and areas read marker extras and overlay types from the map.
 */
package com.quavivio.app.newbusiness.ui.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polygon;
import com.quavivio.app.car.R;
import com.quavivio.app.car.activity.AlarmCategoryListActivityTest;
import com.quavivio.app.car.activity.CarMainActivity;
import com.quavivio.app.car.activity.CarMainActivityTest;
import com.quavivio.app.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The police account's map shows its own patrol cars; its route button lists its routes; a route
 * picked shows its areas on the map, and its moving cars move on there.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteInfoActivityTest {
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.close();
    }

    /** the imeis of the car markers on the map */
    static String cars(MapView map) {
        // A TreeSet sorts the imeis and drops duplicates, so toString gives a stable text such as
        // "[a, b]" to compare against.
        java.util.TreeSet<String> imeis = new java.util.TreeSet<>();
        for (Overlay o : map.getMap().getOverlays()) {
            if (o instanceof Marker && ((Marker) o).getExtraInfo() != null
                    && "overlay_marker".equals(((Marker) o).getExtraInfo().getString("type"))) {
                imeis.add(((Marker) o).getExtraInfo().getString("imei"));
            }
        }
        return imeis.toString();
    }

    /** the latitude of the car marker of imei on the map, or 0 */
    static double latitudeOf(MapView map, String imei) {
        for (Overlay o : map.getMap().getOverlays()) {
            // Only markers of type overlay_marker count; a missing marker yields 0, which any real
            // latitude then exceeds.
            if (o instanceof Marker && ((Marker) o).getExtraInfo() != null
                    && "overlay_marker".equals(((Marker) o).getExtraInfo().getString("type"))
                    && imei.equals(((Marker) o).getExtraInfo().getString("imei"))) {
                return ((Marker) o).getPosition().latitude;
            }
        }
        return 0;
    }

    /**
     * Counts every Circle and Polygon overlay on the map, whatever route it belongs to.
     */
    static int areas(MapView map) {
        int n = 0;
        for (Overlay o : map.getMap().getOverlays()) {
            n += o instanceof Circle || o instanceof Polygon ? 1 : 0;
        }
        return n;
    }

    @Test
    public void pickedRouteShowsItsAreasOnTheMap() throws Exception {
        // the stand-in adds the police account with its routes at the first call its parts see
        new java.net.URL("http://" + app.server.address() + "/carloan?method=queryLineList").openStream().close();
        CarMainActivity cars = CarMainActivityTest.openCars(app, "gongan", "gongan123");
        MapView map = AlarmCategoryListActivityTest.mapView(cars.getWindow().getDecorView());
        // the police map asks for the cars in its view (1034) and draws what comes back
        assertTrue(app.waitFor(() -> app.server.requests.contains("POST /api/1034")
                && "[868120000000021, 868120000000022]".equals(cars(map)), 10000));
        cars.findViewById(R.id.route).performClick();
        Activity routes = app.followNext(5000);
        assertTrue(String.valueOf(routes), routes instanceof RouteInfoActivity);
        View root = routes.getWindow().getDecorView();
        assertTrue(app.waitFor(() -> AlarmCategoryListActivityTest.clickableWith(root, "长安街巡逻线") != null, 10000));
        // Picking a route sets RESULT_OK and finishes RouteInfoActivity without sending any
        // request of its own.
        AlarmCategoryListActivityTest.clickableWith(root, "长安街巡逻线").performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(routes).getResultCode());
        assertTrue(routes.isFinishing());

        // Robolectric does not deliver the result to the map by itself, so the test passes the
        // route screen's intent and result back to the cars screen.
        shadowOf(cars).receiveResult(routes.getIntent(),
                Activity.RESULT_OK, shadowOf(routes).getResultIntent());
        // The chosen route brings exactly two areas, drawn as circles or polygons.
        assertTrue(app.waitFor(() -> areas(map) == 2, 10000));
        // 巡逻一号 drives north at 20 km/h: the map, which asks for its cars again, moves it on
        double lat = latitudeOf(map, "868120000000021");
        assertTrue(app.waitFor(() -> latitudeOf(map, "868120000000021") > lat, 15000));
    }
}
