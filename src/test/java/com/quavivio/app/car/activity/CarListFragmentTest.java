/*
 * Robolectric tests of the car list page, run against the stub server that AppDriver starts. Each
 * test may first edit that server's live state through state(), then logs in with
 * CarMainActivityTest.openCars, so the first load already sees the edit. The tests cover the
 * status counts in the tab labels, the status radio buttons and the local text filter, the search
 * button's request, and a tap on a card's car icon switching the view pager to the map. Pauses use
 * waitFor with a condition that is never true, which lets time pass while the app runs.
 */
package com.quavivio.app.car.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.quavivio.app.car.R;
import com.quavivio.app.start.AppDriver;
import com.quavivio.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The device list counts its devices by status, filters by status and searches by name. */
@RunWith(RobolectricTestRunner.class)
public class CarListFragmentTest {
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.close();
    }

    /** the server stand-in's state (seed.json plus what the calls changed) */
    public static JsonObject state(StubServer server) {
        try {
            java.lang.reflect.Field f = StubServer.class.getDeclaredField("state");
            f.setAccessible(true);
            return (JsonObject) f.get(server);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void statusFiltersCountAndSearchNarrowsTheList() {
        // Marks the second device offline before login, so the first load should count one of two
        // devices as offline.
        state(app.server).getAsJsonObject("positions").getAsJsonObject("868120000000002").addProperty("online", false);
        CarMainActivity cars = CarMainActivityTest.openCars(app, "demo", "demo123");
        View list = cars.listFragment.getView();
        // The test waits for the offline label because it is the count that reflects the edit made
        // above; the other labels are read once it shows.
        assertTrue(app.waitFor(() -> AppDriver.visibleTexts(list).contains("离线(1)"), 10000));
        List<String> texts = AppDriver.visibleTexts(list);
        assertTrue(texts.toString(), texts.contains("全部(2)") && texts.contains("在线(1)"));
        // 京A12345 is online at 0 km/h: parked, not driving
        List<String> parked = AppDriver.visibleTexts(DeviceInfoSingleActivityTest.find(list, R.id.ll_car_info, "京A12345"));
        assertTrue(parked.toString(), parked.contains("静止"));

        ((RadioButton) list.findViewById(R.id.rb_offline)).setChecked(true);
        // With a condition that never holds, waitFor lets 300 ms pass so the filter can apply
        // before the list is read.
        app.waitFor(() -> false, 300);
        texts = AppDriver.visibleTexts(list);
        assertTrue(texts.toString(), texts.contains("京B67890") && !texts.contains("京A12345"));

        ((RadioButton) list.findViewById(R.id.rb_all)).setChecked(true);
        ((EditText) list.findViewById(R.id.autoShowTvList)).setText("a123");
        app.waitFor(() -> false, 300);
        texts = AppDriver.visibleTexts(list);
        assertTrue(texts.toString(), texts.contains("京A12345"));
        assertFalse(texts.toString(), texts.contains("京B67890"));
    }

    @Test
    public void remoteSearchFindsDevicesThatOpenAndAnEmptySearchSendsNothing() {
        CarMainActivity cars = CarMainActivityTest.openCars(app, "demo", "demo123");
        View list = cars.listFragment.getView();
        assertTrue(app.waitFor(() -> AppDriver.visibleTexts(list).contains("全部(2)"), 10000));
        EditText search = list.findViewById(R.id.autoShowTvList);
        // This baseline lets the assertion below look only at requests sent after the blank
        // search.
        int asked = app.server.requests.size();
        // Text made only of spaces must not send a POST /api/1833 within the following 500 ms.
        search.setText("  ");
        list.findViewById(R.id.btnSearch).performClick();
        app.waitFor(() -> false, 500);
        assertFalse(app.server.requests.subList(asked, app.server.requests.size()).contains("POST /api/1833"));

        // Each entry holds the query, the name that must show, the name that must not show, and
        // the device key the detail screen must then contain.
        String[][] searches = {{"京B", "京B67890", "京A12345", "868120000000002"}, {"A123", "京A12345", "京B67890", "868120000000001"}};
        for (String[] s : searches) {
            // The baseline is a new local in each round, so the lambda below can capture it.
            int before = app.server.requests.size();
            search.setText(s[0]);
            list.findViewById(R.id.btnSearch).performClick();
            // The wait is for both the request and the latest dialog to be closed, so the list is
            // read only after the answer has been applied.
            assertTrue(app.waitFor(() -> app.server.requests.subList(before, app.server.requests.size()).contains("POST /api/1833")
                    && !ShadowDialog.getLatestDialog().isShowing(), 10000));
            List<String> texts = AppDriver.visibleTexts(list);
            assertTrue(texts.toString(), texts.contains(s[1]) && !texts.contains(s[2]));
            // the found device opens with the state that the search answered
            DeviceInfoSingleActivityTest.find(list, R.id.ll_car_info, s[1]).performClick();
            DeviceInfoSingleActivity info = (DeviceInfoSingleActivity) app.followNext(5000);
            assertTrue(AppDriver.visibleTexts(info.getWindow().getDecorView()).toString(), app.waitFor(() -> AppDriver.visibleTexts(info.getWindow().getDecorView()).toString().contains(s[3]), 5000));
            // The detail screen is closed and the cars activity brought back, so the next query
            // starts from the list.
            info.finish();
            app.backTo(cars);
        }
    }

    @Test
    public void aCardTappedOnItsCarShowsTheDeviceOnTheMap() {
        CarMainActivity cars = CarMainActivityTest.openCars(app, "demo", "demo123");
        View list = cars.listFragment.getView();
        assertTrue(app.waitFor(() -> DeviceInfoSingleActivityTest.find(list, R.id.ll_car_info, "京A12345") != null, 10000));
        // Three getParent calls climb from the card's info layout to the ListView holding the
        // rows, so this depends on the row layout's nesting.
        ListView rows = (ListView) DeviceInfoSingleActivityTest.find(list, R.id.ll_car_info, "京A12345").getParent().getParent().getParent();
        for (String name : new String[]{"京B67890", "京A12345"}) {
            // layoutLeft is clicked at the start of each round because the first round's tap
            // leaves the pager on page 1, and the second round needs the list's cards again.
            cars.findViewById(R.id.layoutLeft).performClick();
            app.waitFor(() -> false, 300);
            // the list scrolled to the card
            rows.setSelection("京A12345".equals(name) ? 0 : rows.getCount() - 1);
            assertTrue(app.waitFor(() -> DeviceInfoSingleActivityTest.find(list, R.id.ll_car_info, name) != null, 2000));
            // a finger on the card's car icon (the rest of the card opens the details)
            View car = ((View) DeviceInfoSingleActivityTest.find(list, R.id.ll_car_info, name).getParent()).findViewById(R.id.imgCar);
            // The icon's centre is taken in window coordinates because the touch goes to the decor
            // view and must pass through normal touch dispatch to reach the icon.
            int[] at = new int[2];
            car.getLocationInWindow(at);
            float x = at[0] + car.getWidth() / 2f, y = at[1] + car.getHeight() / 2f;
            View window = cars.getWindow().getDecorView();
            long t = SystemClock.uptimeMillis();
            // The touch is a DOWN and then an UP 50 ms later at the same point, which the view
            // system treats as a tap.
            window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
            // The tap must switch the pager to page 1 and make the tapped device the monitor's
            // current one; the popup name is checked next.
            assertTrue(name, app.waitFor(() -> cars.viewPager.getCurrentItem() == 1
                    && cars.monitorFragment.currentDevice != null && name.equals(cars.monitorFragment.currentDevice.name), 3000));
            assertEquals(name, ((android.widget.TextView) cars.monitorFragment.getView().findViewById(R.id.pop_name)).getText().toString());
        }
    }
}
