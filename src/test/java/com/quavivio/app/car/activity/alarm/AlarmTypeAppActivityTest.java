package com.quavivio.app.car.activity.alarm;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.DeviceInfo;
import com.quavivio.app.pay.PaySteps;
import com.quavivio.app.start.AppDriver;
import com.quavivio.app.start.DeclaredActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** B6: a device's alarm settings: which alarm types are pushed to the app, and the overspeed limit. */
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
        DeviceInfo device = new DeviceInfo();
        device.imei = "868120000000001";
        device.dev_type = "GT06";
        return DeclaredActivity.open(app, "com.quavivio.app.car.activity.alarm.AlarmTypeAppActivity",
                new Intent().putExtra("device_data", device));
    }

    /** the row of the alarm type shown as title, once the list has loaded */
    private View row(Activity screen, String title) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.app_type_recyclerView);
        View[] found = new View[1];
        app.waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView t = (TextView) list.getChildAt(i).findViewById(R.id.type_title);
                if (t != null && title.contentEquals(t.getText())) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        }, 10000);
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
        assertFalse(appSwitch.isChecked());
        assertTrue("120Km/h".contentEquals(((TextView) overspeed.findViewById(R.id.type_right_txt)).getText()));

        appSwitch.performClick();
        assertTrue(app.waitFor(() -> app.server.requests.contains("POST /1/tool/alarm?method=setAlarmPush")
                && app.server.requests.contains("POST /1/tool/alarm?method=setOverspeed"), 10000));
        app.waitFor(() -> false, 500);

        // opened again, the screen shows what the server kept
        Activity again = openSettings();
        View kept = row(again, "超速报警");
        assertTrue(((ToggleButton) kept.findViewById(R.id.tb_switch_app)).isChecked());
        assertFalse(((ToggleButton) row(again, "震动报警").findViewById(R.id.tb_switch_app)).isChecked());
    }
}
