/*
 * Exercises one car's alarm settings screen against the stub server. Each test logs in through
 * PaySteps and starts the screen with a DeviceInfo built by hand. It finds rows in the recycler
 * list by their title text, toggles switches or opens sub-screens, and checks which requests reach
 * the server. Sub-screens opened for a result are returned by hand through returnTo, which feeds
 * their result code and intent to the host.
 */
package com.quavivio.app.car.activity.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.quavivio.app.car.R;
import com.quavivio.app.car.activity.AreaSelectActivity;
import com.quavivio.app.car.activity.BFenceActivity;
import com.quavivio.app.car.bean.DeviceInfo;
import com.quavivio.app.car.bean.DeviceState;
import com.quavivio.app.pay.PaySteps;
import com.quavivio.app.start.AppDriver;
import com.quavivio.app.start.DeclaredActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** A device's alarm settings: which alarm types are pushed to the app, and the overspeed limit. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTypeAppActivityTest {
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.close();
    }

    /** the settings screen of demo's first car, started through its manifest entry */
    private Activity openSettings() {
        // Only the IMEI, device type and a position are filled in. A new object is built on each
        // call, so a reopened screen shows what the server returns.
        DeviceInfo device = new DeviceInfo();
        device.imei = "868120000000001";
        device.dev_type = "GT06";
        device.state = new DeviceState();
        device.state.lat = 22.54;
        device.state.lng = 114.05;
        return DeclaredActivity.open(app, "com.quavivio.app.car.activity.alarm.AlarmTypeAppActivity",
                new Intent().putExtra("device_data", device));
    }

    /** the row of the alarm type shown as title, once the list has loaded */
    private View row(Activity screen, String title) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.app_type_recyclerView);
        // The one-slot array lets the lambda hand the row out, because a captured local variable
        // must be effectively final.
        View[] found = new View[1];
        app.waitFor(() -> {
            // Only the children currently attached are searched. If two rows share a title, the
            // later one wins.
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView t = (TextView) list.getChildAt(i).findViewById(R.id.type_title);
                if (t != null && title.contentEquals(t.getText())) {
                    found[0] = list.getChildAt(i);
                }
            }
            if (found[0] == null) {
                // If the title is not yet laid out, each poll scrolls the list down 200 px so
                // later rows get bound. The list is never scrolled back up.
                list.scrollBy(0, 200);
            }
            return found[0] != null;
        }, 10000);
        // Fails with the title as the message if no row appears within 10 s.
        assertNotNull(title, found[0]);
        return found[0];
    }

    @Test
    public void overspeedPushToTheAppIsKept() {
        PaySteps.login(app);
        Activity screen = openSettings();
        View overspeed = row(screen, "超速报警");
        app.show(screen);
        ToggleButton appSwitch = (ToggleButton) overspeed.findViewById(R.id.tb_switch_app);
        // The overspeed push starts switched off, with 120Km/h shown as its limit.
        assertFalse(appSwitch.isChecked());
        assertTrue("120Km/h".contentEquals(((TextView) overspeed.findViewById(R.id.type_right_txt)).getText()));

        appSwitch.performClick();
        // One click sends two requests, the push setting and the overspeed value. The test accepts
        // them in either order.
        assertTrue(app.waitFor(() -> app.server.requests.contains("POST /1/tool/alarm?method=setAlarmPush")
                && app.server.requests.contains("POST /1/tool/alarm?method=setOverspeed"), 10000));
        // The condition is never true, so this is a plain 500 ms pause that lets the replies land
        // before the screen is reopened.
        app.waitFor(() -> false, 500);

        // opened again, the screen shows what the server kept
        Activity again = openSettings();
        View kept = row(again, "超速报警");
        assertTrue(((ToggleButton) kept.findViewById(R.id.tb_switch_app)).isChecked());
        // The vibration row stays off, which shows the click changed only the overspeed row.
        assertFalse(((ToggleButton) row(again, "震动报警").findViewById(R.id.tb_switch_app)).isChecked());
    }

    /** turning on the vibration alarm's push to the app sends the device its vibration command */
    @Test
    public void vibrationPushToTheAppSendsTheCommand() {
        PaySteps.login(app);
        Activity screen = openSettings();
        ToggleButton appSwitch = (ToggleButton) row(screen, "震动报警").findViewById(R.id.tb_switch_app);
        // The screen first loads the device's commands. The switch is clicked only after that GET
        // and a pause, so the click acts on the loaded state.
        assertTrue(app.waitFor(() -> app.server.requests.contains("GET /1/tool/order?method=get"), 10000));
        app.waitFor(() -> false, 500);

        appSwitch.performClick();
        assertTrue(app.waitFor(() -> app.server.requests.contains("POST /1/tool/order?method=set"), 10000));
        assertTrue(appSwitch.isChecked());
    }

    /** the sub-screen that screen opened for a result, once it has finished: its result handed back */
    private void returnTo(Activity screen, Activity sub) {
        assertTrue(app.waitFor(sub::isFinishing, 10000));
        ShadowActivity host = Shadows.shadowOf(screen);
        // getNextStartedActivityForResult takes the recorded start off Robolectric's list, so each
        // sub-screen start can be returned only once. The host then receives the sub-screen's
        // result code and intent.
        host.receiveResult(host.getNextStartedActivityForResult().intent, Shadows.shadowOf(sub).getResultCode(),
                Shadows.shadowOf(sub).getResultIntent());
        // Brings the host back to the foreground after the sub-screen has gone.
        app.backTo(screen);
    }

    /** the text of a row's setting (area, radius, speed) once it reads text */
    private boolean rowShows(Activity screen, String title, String text) {
        // row() runs again on every poll, so a row that has been rebound is found afresh instead
        // of reading a stale view.
        return app.waitFor(() -> text.contentEquals(((TextView) row(screen, title).findViewById(R.id.type_right_txt)).getText()), 10000);
    }

    @Test
    public void areaAndFenceAreSetForTheDevice() {
        PaySteps.login(app);
        Activity screen = openSettings();
        row(screen, "区域报警").findViewById(R.id.type_right_txt).performClick();
        Activity areas = app.followNext(5000);
        assertEquals(AreaSelectActivity.class, areas.getClass());
        ListView provinces = (ListView) areas.findViewById(R.id.area_list);
        // Picking item 2 of the province list is expected to come back as 上海市.
        Shadows.shadowOf(provinces).performItemClick(2);
        returnTo(screen, areas);
        assertTrue(rowShows(screen, "区域报警", "上海市"));

        // demo's first car has a fence of 500 m; it is widened to 800 m
        assertTrue(rowShows(screen, "围栏提醒", "半径500米"));
        row(screen, "围栏提醒").findViewById(R.id.type_right_txt).performClick();
        Activity fence = app.followNext(5000);
        assertEquals(BFenceActivity.class, fence.getClass());
        ((SeekBar) fence.findViewById(R.id.fence_radius_seekbar)).setProgress(6);
        fence.findViewById(R.id.fence_save).performClick();
        returnTo(screen, fence);
        assertTrue(rowShows(screen, "围栏提醒", "半径800米"));
        app.show(screen);
    }
}
