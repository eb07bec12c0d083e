package com.quavivio.app.car.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.quavivio.app.car.R;
import com.quavivio.app.start.AppDriver;
import com.quavivio.app.util.MapPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** A10: the settings (from the Mine tab) keep a chosen refresh interval. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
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
    public void aChosenMonitorIntervalIsKept() {
        Activity setting = MineScreens.tapRow(app, MineScreens.openMine(app), "设置");
        setting.findViewById(R.id.rl_setting_monitorinterval).performClick();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(choice).clickOnItem(3);
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, MapPreferences.getInstance(setting).getMonitorPreference());
        assertEquals("30秒", ((TextView) setting.findViewById(R.id.subtv_monitorinterval)).getText().toString());
    }
}
