/*
 * Tests device working modes against the stub server. openModes goes from the monitor to device
 * settings, then through the mode row to DevModeDisplayActivity, and waits for the five modes to
 * load. openPage clicks a mode row's setting entry and returns the loaded fragment of the
 * requested type from DevTimeActivity's pager. submit enables and confirms the choice. Some tests
 * first change the server's device records for online_mode and online_content, then read the
 * result back through WorkModePart.
 */
package com.quavivio.app.car.activity.devmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quavivio.stub.server.WorkModePart;
import com.quavivio.app.car.R;
import com.quavivio.app.car.activity.DeviceSettingActivity;
import com.quavivio.app.car.activity.DeviceSettingScreen;
import com.quavivio.app.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Device settings → the working-mode screen; a tracking interval is chosen and sent, the device takes it. */
@RunWith(RobolectricTestRunner.class)
public class DevModeDisplayActivityTest {
    /**
     * The first car's IMEI, used to read its mode back from the server.
     */
    private static final String IMEI = "868120000000001";
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.close();
    }

    /** monitor → device settings (openDeviceAction(3)) → its mode row → the mode list, loaded */
    private DevModeDisplayActivity openModes() throws Exception {
        return openModes(DeviceSettingScreen.open(app));
    }

    private DevModeDisplayActivity openModes(DeviceSettingActivity setting) {
        View modeRow = setting.findViewById(R.id.setting_mode_layout);
        // The mode row appears only once device settings has loaded, within 20 s.
        assertTrue(app.waitFor(() -> modeRow.getVisibility() == View.VISIBLE, 20000));
        modeRow.performClick();
        DevModeDisplayActivity modes = (DevModeDisplayActivity) app.followNext(20000);
        ListView list = modes.findViewById(R.id.lv_show_mode);
        // The mode list counts as loaded once its adapter holds five modes.
        assertTrue(app.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5, 20000));
        return modes;
    }

    private static String firstRow(ListView list) {
        // Asks the adapter for a new row view at position 0 instead of reading on-screen children,
        // so it works whether or not the list is laid out. The name and content are joined by a
        // space.
        View row = list.getAdapter().getView(0, null, list);
        return ((TextView) row.findViewById(R.id.tv_mode_name)).getText() + " " + ((TextView) row.findViewById(R.id.tv_mode_content)).getText();
    }

    /** the "设置" of the mode list's row of modeType opens the time pages on that mode's page */
    private <T extends android.support.v4.app.Fragment> T openPage(ListView list, int modeType, int tab, Class<T> type) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every row whose modeType matches is clicked.
            if (((com.quavivio.app.car.bean.DeviceModeBean) list.getAdapter().getItem(i)).modeType == modeType) {
                list.getAdapter().getView(i, null, list).findViewById(R.id.tv_mode_setting).performClick();
            }
        }
        DevTimeActivity time = (DevTimeActivity) app.followNext(20000);
        // tab is the pager index the time screen must open on: 0 for the daily page and 2 for
        // tracking.
        assertEquals(tab, time.vp.getCurrentItem());
        java.util.List<T> page = new java.util.ArrayList<>();
        assertTrue(app.waitFor(() -> {
            for (android.support.v4.app.Fragment f : time.getSupportFragmentManager().getFragments()) {
                // Only fragments of the requested type whose view already exists count, so the
                // caller can look up views in the returned page.
                if (type.isInstance(f) && f.getView() != null) {
                    page.add(type.cast(f));
                }
            }
            return !page.isEmpty();
        }, 20000));
        // If several fragments match, the first one found is returned.
        return page.get(0);
    }

    /** the tracking row's "设置" opens the time pages on the tracking tab */
    private TrackFragment openTracking(ListView list) {
        return openPage(list, 1, 2, TrackFragment.class);
    }

    /**
     * 京A12345 locates in real time, 京B67890 wakes daily at 08:00 and 20:00: the settings row names
     * each mode, and each device's daily page shows its next online time.
     */
    @Test
    public void settingsRowNamesTheModeAndTheDailyPageTheNextOnlineTime() throws Exception {
        String daily = "868120000000002";
        JsonObject dv = null;
        for (com.google.gson.JsonElement e : com.quavivio.app.car.activity.CarListFragmentTest.state(app.server).getAsJsonArray("devices")) {
            if (e.getAsJsonObject().get("imei").getAsString().equals(daily)) {
                dv = e.getAsJsonObject();
            }
        }
        // The server's record for the second car is changed before the monitor opens, so it loads
        // as mode 0 waking at 08:00 and 20:00.
        dv.addProperty("online_mode", 0);
        dv.addProperty("online_content", "08:00,20:00");
        com.quavivio.app.car.activity.CarMainActivity cars = DeviceSettingScreen.openMonitor(app);
        String[][] devices = {{IMEI, "实时定位"}, {daily, "每天定位"}};
        for (int i = 0; i < devices.length; i++) {
            // i picks the car by its position in the monitor list, in the same order as devices.
            DeviceSettingActivity setting = DeviceSettingScreen.open(app, cars, i);
            assertTrue(app.waitFor(() -> setting.findViewById(R.id.setting_mode_layout).getVisibility() == View.VISIBLE, 20000));
            assertEquals(devices[i][1], ((TextView) setting.findViewById(R.id.setting_mode_value)).getText().toString());
            DevModeDisplayActivity modes = openModes(setting);
            AlarmFragment page = openPage(modes.findViewById(R.id.lv_show_mode), 0, 0, AlarmFragment.class);
            String next = page.nextTxt.getText().toString();
            // The server keeps the next online time in seconds, so it is multiplied by 1000 to get
            // milliseconds.
            long expected = WorkModePart.deviceMode(app.server, devices[i][0]).get("next_online_utc").getAsLong() * 1000;
            if (i == 0) {
                // real-time location: the device is online now
                long shown = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(next.substring(7, 26)).getTime();
                assertTrue(next, Math.abs(shown - expected) < 60000);
            } else {
                // For the daily device, the text must start with the exact formatted time of the
                // next wake.
                assertTrue(next, next.startsWith("下次上线时间：" + com.quavivio.app.framework.util.TimeFormatUtil.formatDateTime(expected)));
            }
            // Every screen opened for this car is closed before returning to the monitor, so the
            // next pass starts from the car list.
            page.getActivity().finish();
            modes.finish();
            setting.finish();
            app.backTo(cars);
        }
    }

    /** a device waking daily at 08:00 alone: its alarm row swipes to 删除, the add row below it does not */
    @Test
    public void singleAlarmRowHasTheDeleteMenu() throws Exception {
        for (com.google.gson.JsonElement e : com.quavivio.app.car.activity.CarListFragmentTest.state(app.server).getAsJsonArray("devices")) {
            if (e.getAsJsonObject().get("imei").getAsString().equals(IMEI)) {
                // Mode 0 with the single time 08:00 gives the daily page exactly one alarm row.
                e.getAsJsonObject().addProperty("online_mode", 0);
                e.getAsJsonObject().addProperty("online_content", "08:00");
            }
        }
        AlarmFragment page = openPage(openModes().findViewById(R.id.lv_show_mode), 0, 0, AlarmFragment.class);
        // Two rows are expected: the 08:00 alarm and the add row beneath it.
        assertTrue(app.waitFor(() -> page.rvList.getChildCount() == 2, 20000));
        assertTrue(((com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout) page.rvList.getChildAt(0)).hasRightMenu());
        assertTrue(!((com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout) page.rvList.getChildAt(1)).hasRightMenu());
    }

    private void submit(DevTimeActivity time) {
        // okBtn becomes enabled only once a choice is made. The confirmation dialog's positive
        // button then sends the choice.
        assertTrue(app.waitFor(() -> time.okBtn.isEnabled(), 20000));
        time.okBtn.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void trackingIntervalIsSentAndShown() throws Exception {
        DevModeDisplayActivity modes = openModes();
        ListView list = modes.findViewById(R.id.lv_show_mode);
        // the device starts in real-time location every 10 s (mode 4, the checked row first)
        assertEquals("实时定位 10秒定位一次", firstRow(list));
        TrackFragment page = openTracking(list);
        DevTimeActivity time = (DevTimeActivity) page.getActivity();
        TextView tenMinutes = page.getView().findViewById(R.id.tv_3);
        assertEquals("10分钟", tenMinutes.getText().toString());
        tenMinutes.performClick();
        submit(time);

        // On success the time screen finishes and 设置成功 is toasted. The server then holds mode 1
        // with content 10, the value of the 10分钟 option.
        assertTrue(app.waitFor(time::isFinishing, 20000));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        JsonObject held = WorkModePart.deviceMode(app.server, IMEI);
        assertEquals(1, held.get("mode").getAsInt());
        assertEquals("10", held.get("content").getAsString());
        // the mode screen heard of the change, polled the device and shows the new mode first
        assertTrue(app.waitFor(() -> firstRow(list).equals("实时定位 10分钟定位一次")
                && modes.findViewById(R.id.tv_cmd_sending).getVisibility() == View.GONE, 30000));
    }

    /** a custom interval of 0 h 0 min is refused by the server: its message shows and the page stays */
    @Test
    public void zeroIntervalIsRefused() throws Exception {
        TrackFragment page = openTracking(openModes().findViewById(R.id.lv_show_mode));
        DevTimeActivity time = (DevTimeActivity) page.getActivity();
        // tv_7 opens the custom interval dialog, and accepting it as it stands submits 0 h 0 min.
        page.getView().findViewById(R.id.tv_7).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        submit(time);
        assertTrue(app.waitFor(() -> "参数错误".equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertTrue(!time.isFinishing());
        // The refused request leaves the device in mode 4, as it was before.
        assertEquals(4, WorkModePart.deviceMode(app.server, IMEI).get("mode").getAsInt());
    }
}
