/*
 * Walks the alarm screens with the demo account logged in. One path goes from a device's details
 * to its alarm types, then to one type's alarms and onto the Baidu or Tencent map. The other
 * starts from the account-wide type list with FILTER "user" and reaches the alarms of every
 * device. Two static view-tree searches, clickableWith and mapView, find what to tap or inspect
 * without view ids, and other tests reuse them. Further tests push alarms through
 * GPNSIntentServiceTest.handOn and watch an open list's counts rise. Another sends a
 * notification-opened broadcast and follows it through FilterActivity to the alarm list.
 */
package com.quavivio.app.car.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.quavivio.app.car.R;
import com.quavivio.app.car.activity.alarm.BAlarmLocationActivity;
import com.quavivio.app.car.service.GPNSIntentServiceTest;
import com.quavivio.app.start.AppDriver;
import com.quavivio.app.start.DeclaredActivity;
import com.quavivio.app.util.MapPreferences;
import com.quavivio.stub.server.MessagePart;
import com.garroria.gpns.GpnsInitProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * A device's alarm record (from its details) lists its alarms by type; an alarm of a type opens
 * on the map. (The monitor's own alarm ids have no view in the fragment's layout.)
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmCategoryListActivityTest {
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.close();
    }

    /** the clickable view that shows text (the innermost one), or null */
    public static View clickableWith(View v, String text) {
        // A hidden view, or one whose subtree shows no such text, cannot hold the target, so the
        // whole branch is pruned at once.
        if (v.getVisibility() != View.VISIBLE || !AppDriver.visibleTexts(v).contains(text)) {
            return null;
        }
        // Children are searched before the view itself, so the deepest clickable match wins. If a
        // clickable row holds a clickable TextView with the text, the TextView is returned.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View c = clickableWith(((ViewGroup) v).getChildAt(i), text);
                if (c != null) {
                    return c;
                }
            }
        }
        // Only reached when no child qualified. A matching view without a click listener yields
        // null, which lets a clickable ancestor return itself instead.
        return v.hasOnClickListeners() ? v : null;
    }

    /**
     * Depth-first search in child order for the first MapView in the tree; returns null if the
     * tree has none.
     */
    public static MapView mapView(View v) {
        if (v instanceof MapView) {
            return (MapView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                MapView m = mapView(((ViewGroup) v).getChildAt(i));
                if (m != null) {
                    return m;
                }
            }
        }
        return null;
    }

    /** From the device list: 京A12345's details, its alarm record, then its 超速报警 on the map. */
    private Activity openOverspeedOnTheMap() {
        // Logs in as demo through the car list, so every later screen is started by the app itself
        // rather than built by the test.
        CarMainActivity cars = CarMainActivityTest.openCars(app, "demo", "demo123");
        View devices = cars.listFragment.getView();
        // The device list fills asynchronously; the row is looked up again after the wait because
        // the lambda's result is not kept.
        assertTrue(app.waitFor(() -> DeviceInfoSingleActivityTest.find(devices, R.id.ll_car_info, "京A12345") != null, 10000));
        DeviceInfoSingleActivityTest.find(devices, R.id.ll_car_info, "京A12345").performClick();
        app.followNext(5000).findViewById(R.id.layoutWarning).performClick();
        Activity types = app.followNext(5000);
        // The activity is the failure message, so a wrong screen is named in the report.
        assertTrue(String.valueOf(types), types instanceof AlarmCategoryListOfDeviceActivity);
        View root = types.getWindow().getDecorView();
        assertTrue(app.waitFor(() -> clickableWith(root, "超速报警") != null, 10000));
        clickableWith(root, "超速报警").performClick();

        Activity items = app.followNext(5000);
        assertTrue(String.valueOf(items), items instanceof AlarmCategoryItemListActivity);
        View list = items.getWindow().getDecorView();
        assertTrue(app.waitFor(() -> clickableWith(list, "京A12345") != null, 10000));
        // A 出围栏报警 entry here would mean the list is not limited to the tapped type.
        assertFalse(AppDriver.visibleTexts(list).toString(), AppDriver.visibleTexts(list).contains("出围栏报警"));
        clickableWith(list, "京A12345").performClick();
        // Returns whichever activity the alarm row starts; each caller checks which map screen it
        // is.
        return app.followNext(5000);
    }

    @Test
    public void alarmOfATypeOpensOnTheMap() {
        Activity onMap = openOverspeedOnTheMap();
        assertTrue(String.valueOf(onMap), onMap instanceof BAlarmLocationActivity);
        MapView map = mapView(onMap.getWindow().getDecorView());
        // The marker is added after the screen opens, so the overlays are polled for up to 5
        // seconds until any Marker appears.
        assertTrue(app.waitFor(() -> {
            for (Overlay o : map.getMap().getOverlays()) {
                if (o instanceof Marker) {
                    return true;
                }
            }
            return false;
        }, 5000));
    }

    /**
     * The account's alarm types (the monitor's message centre, started with FILTER user and no device)
     * open a type's alarms of every device of the account (the list asks with no devices, [], which
     * the stand-in took for a device named "[]" and answered with none).
     */
    @Test
    public void accountsAlarmTypeListsTheAlarmsOfEachDevice() {
        CarMainActivityTest.openCars(app, "demo", "demo123");
        // Started by class name with only the FILTER extra, so no device is preselected.
        Activity types = DeclaredActivity.open(app, AlarmCategoryListActivity.class.getName(), new Intent().putExtra("FILTER", "user"));
        View root = types.getWindow().getDecorView();
        assertTrue(app.waitFor(() -> clickableWith(root, "超速报警") != null, 10000));
        clickableWith(root, "超速报警").performClick();
        Activity items = app.followNext(5000);
        View list = items.getWindow().getDecorView();
        // Both cars' alarms must be listed; the visible texts are the failure message, so the
        // report shows what was there instead.
        assertTrue(AppDriver.visibleTexts(list).toString(), app.waitFor(() -> AppDriver.visibleTexts(list).containsAll(
                java.util.Arrays.asList("京A12345", "京B67890")), 10000));
        // 筛选: 京B67890's alarm ticked, 筛选 again lists that car's alarms alone
        items.findViewById(R.id.right_tv).performClick();
        // Ticking 京B67890 between the two right_tv clicks selects that car for the filter.
        clickableWith(list, "京B67890").performClick();
        items.findViewById(R.id.right_tv).performClick();
        // Polled because the list reloads: 京A12345 must disappear while 京B67890 stays.
        assertTrue(AppDriver.visibleTexts(list).toString(), app.waitFor(() -> !AppDriver.visibleTexts(list).contains("京A12345")
                && AppDriver.visibleTexts(list).contains("京B67890"), 10000));
    }

    /** An open list of the account's alarm types counts the alarms pushed since it opened (GPNSIntentService's broadcast) */
    @Test
    public void openAlarmListShowsPushedAlarms() {
        // GpnsInitProvider is set up under this authority before the app opens, so its setup has
        // run by the time alarms are pushed.
        Robolectric.setupContentProvider(GpnsInitProvider.class, "com.quavivio.app.car.gpns");
        CarMainActivityTest.openCars(app, "demo", "demo123");
        AlarmCategoryListActivity types = (AlarmCategoryListActivity) DeclaredActivity.open(app,
                AlarmCategoryListActivity.class.getName(), new Intent().putExtra("FILTER", "user"));
        View root = types.getWindow().getDecorView();
        // Joining the texts with commas lets one check require the type name followed directly by
        // its count, 3 条.
        assertTrue(app.waitFor(() -> String.join(",", AppDriver.visibleTexts(root)).contains("超速报警,3 条"), 10000));
        // the alarms are pushed after the second that the list was queried up to
        assertTrue(app.waitFor(() -> System.currentTimeMillis() / 1000 > types.endTime, 5000));
        // One 超速报警 for the first device and one 震动报警 for the second. The first should raise the
        // count from 3 to 4; the second adds a type not listed before.
        GPNSIntentServiceTest.handOn(app, () -> MessagePart.pushAlarm(app.server, null, "868120000000001", "超速报警"));
        GPNSIntentServiceTest.handOn(app, () -> MessagePart.pushAlarm(app.server, null, "868120000000002", "震动报警"));
        // Both conditions are polled together, because the list updates as each broadcast arrives.
        assertTrue(AppDriver.visibleTexts(root).toString(), app.waitFor(() -> String.join(",", AppDriver.visibleTexts(root))
                .matches(".*超速报警,4 条.*") && AppDriver.visibleTexts(root).contains("震动报警"), 10000));
    }

    @Test
    public void onTheTencentMapTheAlarmShowsItsPopup() {
        // 腾讯地图 is the saved map choice
        MapPreferences.getInstance(RuntimeEnvironment.getApplication()).setMapPreference(2);
        Activity onMap = openOverspeedOnTheMap();
        assertTrue(String.valueOf(onMap), onMap instanceof TAlarmLocationActivity);
        TextView name = onMap.getWindow().getDecorView().findViewById(R.id.car_name);
        // isShown requires the popup and all its parents to be visible, not just present in the
        // tree.
        assertTrue(name != null && name.isShown());
        assertEquals("京A12345", name.getText().toString());
        assertTrue(onMap.getWindow().getDecorView().findViewById(R.id.gotoMonitor).isShown());
    }

    /** An opened push that is no alarm goes through the push router to the account's alarms, newest first. */
    @Test
    public void anOpenedPushThatIsNoAlarmListsTheAlarmsNewestFirst() {
        CarMainActivityTest.openCars(app, "demo", "demo123");
        // The push JSON goes in gnpsPushMsg with extras type 2. The test then expects
        // FilterActivity first and AlarmListActivity right after it.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.garroria.car.gpns.intent.NOTIFICATION_OPENED")
                .putExtra("gnpsPushMsg", "{\"title\":\"系统通知\",\"extras\":{\"type\":2}}").putExtra("content", "系统通知"));
        assertEquals(FilterActivity.class, app.followNext(5000).getClass());
        Activity list = app.followNext(5000);
        assertEquals(AlarmListActivity.class, list.getClass());
        List<String> times = new ArrayList<>();
        // times is refilled on every poll, so a partial earlier read is not kept; at least three
        // timestamps must show.
        assertTrue(app.waitFor(() -> {
            times.clear();
            for (String t : AppDriver.visibleTexts(list.getWindow().getDecorView())) {
                // Only texts shaped like yyyy-MM-dd HH:mm:ss count as times.
                if (t.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")) {
                    times.add(t);
                }
            }
            return times.size() >= 3;
        }, 10000));
        List<String> newestFirst = new ArrayList<>(times);
        // With fixed-width, zero-padded fields, string order equals time order. A reverse sort
        // therefore gives newest first, and the list must already be in that order.
        newestFirst.sort(java.util.Collections.reverseOrder());
        assertEquals(newestFirst, times);
    }
}
