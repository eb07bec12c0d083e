/*
 * Opens the settings from the Mine tab. One test counts the visible RelativeLayout rows under the
 * parent of the monitor-interval row and checks each is on screen; the other picks item 3 in the
 * monitor-interval dialog and checks both the stored preference and the row's subtitle.
 */
package com.quavivio.app.car.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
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

/** The settings (from the Mine tab) show each of their rows and keep a chosen refresh interval. */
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
    public void everyRowIsOnScreen() {
        Activity setting = MineScreens.tapRow(app, MineScreens.openMine(app), "设置");
        // The parent of the interval row is taken as the container that holds every setting row.
        ViewGroup rows = (ViewGroup) setting.findViewById(R.id.rl_setting_monitorinterval).getParent();
        int shown = 0;
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Only visible RelativeLayout children count, so other child views and hidden rows are
            // skipped.
            if (rows.getChildAt(i) instanceof RelativeLayout && rows.getChildAt(i).getVisibility() == View.VISIBLE) {
                MineScreens.onScreen(rows.getChildAt(i));
                shown++;
            }
        }
        // all twelve but the interest points, which show only in Chinese
        assertEquals(11, shown);
    }

    @Test
    public void aChosenMonitorIntervalIsKept() {
        Activity setting = MineScreens.tapRow(app, MineScreens.openMine(app), "设置");
        setting.findViewById(R.id.rl_setting_monitorinterval).performClick();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        // Item index 3 is stored as the preference value itself, and the subtitle then reads 30秒.
        shadowOf(choice).clickOnItem(3);
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs posted main-thread work so that the choice is saved and shown before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, MapPreferences.getInstance(setting).getMonitorPreference());
        assertEquals("30秒", ((TextView) setting.findViewById(R.id.subtv_monitorinterval)).getText().toString());
    }
}
