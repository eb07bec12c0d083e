package com.quavivio.app.newbusiness.ui.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.MapView;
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

/** B8: the police account's route button lists its routes; a route picked shows its areas on the map. */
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
        cars.findViewById(R.id.route).performClick();
        Activity routes = app.followNext(5000);
        assertTrue(String.valueOf(routes), routes instanceof RouteInfoActivity);
        View root = routes.getWindow().getDecorView();
        assertTrue(app.waitFor(() -> AlarmCategoryListActivityTest.clickableWith(root, "长安街巡逻线") != null, 10000));
        AlarmCategoryListActivityTest.clickableWith(root, "长安街巡逻线").performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(routes).getResultCode());
        assertTrue(routes.isFinishing());

        shadowOf(cars).receiveResult(routes.getIntent(),
                Activity.RESULT_OK, shadowOf(routes).getResultIntent());
        MapView map = AlarmCategoryListActivityTest.mapView(cars.getWindow().getDecorView());
        assertTrue(app.waitFor(() -> areas(map) == 2, 10000));
    }
}
