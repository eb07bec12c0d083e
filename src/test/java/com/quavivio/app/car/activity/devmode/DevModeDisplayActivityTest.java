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

/** C4: device settings → the working-mode screen; a tracking interval is chosen and sent, the device takes it. */
@RunWith(RobolectricTestRunner.class)
public class DevModeDisplayActivityTest {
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
        DeviceSettingActivity setting = DeviceSettingScreen.open(app);
        View modeRow = setting.findViewById(R.id.setting_mode_layout);
        assertTrue(app.waitFor(() -> modeRow.getVisibility() == View.VISIBLE, 20000));
        modeRow.performClick();
        DevModeDisplayActivity modes = (DevModeDisplayActivity) app.followNext(20000);
        ListView list = modes.findViewById(R.id.lv_show_mode);
        assertTrue(app.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5, 20000));
        return modes;
    }

    private static String firstRow(ListView list) {
        View row = list.getAdapter().getView(0, null, list);
        return ((TextView) row.findViewById(R.id.tv_mode_name)).getText() + " " + ((TextView) row.findViewById(R.id.tv_mode_content)).getText();
    }

    /** the tracking row's "设置" opens the time pages on the tracking tab */
    private TrackFragment openTracking(ListView list) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((com.quavivio.app.car.bean.DeviceModeBean) list.getAdapter().getItem(i)).modeType == 1) {
                list.getAdapter().getView(i, null, list).findViewById(R.id.tv_mode_setting).performClick();
            }
        }
        DevTimeActivity time = (DevTimeActivity) app.followNext(20000);
        assertEquals(2, time.vp.getCurrentItem());
        TrackFragment[] page = new TrackFragment[1];
        assertTrue(app.waitFor(() -> {
            for (android.support.v4.app.Fragment f : time.getSupportFragmentManager().getFragments()) {
                if (f instanceof TrackFragment && f.getView() != null) {
                    page[0] = (TrackFragment) f;
                }
            }
            return page[0] != null;
        }, 20000));
        return page[0];
    }

    private void submit(DevTimeActivity time) {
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
        page.getView().findViewById(R.id.tv_7).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        submit(time);
        assertTrue(app.waitFor(() -> "参数错误".equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertTrue(!time.isFinishing());
        assertEquals(4, WorkModePart.deviceMode(app.server, IMEI).get("mode").getAsInt());
    }
}
