package com.quavivio.app.newbusiness.ui.audioRecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.Button;
import android.widget.ListView;

import com.quavivio.app.car.DeviceRepository;
import com.quavivio.app.car.R;
import com.quavivio.app.car.activity.CarMainActivity;
import com.quavivio.app.car.AppConstants;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.activity.BootActivity;
import com.quavivio.app.car.activity.TabActionActivity;
import com.quavivio.app.car.bean.Account;
import com.quavivio.app.framework.util.DesCipher;
import net.garroria.im.chat.GMClient;
import com.quavivio.app.car.activity.MonitorParentFragment;
import com.quavivio.app.car.bean.Device;
import com.quavivio.app.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import com.google.gson.JsonObject;
import com.quavivio.stub.server.StubServer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * C5: the monitor's record button opens the recording screen for the demo device; starting asks the
 * stand-in to open the device's recording, the device's open flag brings the recording page, which
 * lists the recording the device uploads.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioRecordingActivityTest {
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

    static Object field(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException next) {
                // declared further up
            }
        }
        throw new NoSuchFieldException(name);
    }

    static Fragment content(AudioRecordingActivity screen) {
        return screen.getSupportFragmentManager().findFragmentById(R.id.layout_audio_content);
    }

    @Test
    public void startedRecordingIsShownAndListed() throws Exception {
        Account saved = new Account();
        saved.account = "demo";
        saved.password = new DesCipher().encrypt(AppConstants.getCipherKey(), "demo123");
        CarOnlineApp.mDb.insertAccount(saved);
        app.launch(BootActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        TabActionActivity host = (TabActionActivity) app.followNext(20000);
        // the community tab loads the community user and signs in to IM, as the voice room needs
        app.openTab(host, "community");
        assertTrue("IM login", app.waitFor(() -> GMClient.getInstance().hasLogin(), 20000));
        CarMainActivity cars = (CarMainActivity) app.openTab(host, "cars");
        Object monitor = field(cars, "monitorFragment");
        assertTrue(app.waitFor(() -> DeviceRepository.getInstance().getDeviceByImei(IMEI) != null, 20000));
        Device device = DeviceRepository.getInstance().getDeviceByImei(IMEI);
        // the record button of the device's info panel (recordLayout) calls openVoiceChat
        Method open = MonitorParentFragment.class.getDeclaredMethod("openVoiceChat", Device.class);
        open.setAccessible(true);
        open.invoke(monitor, device);
        Activity next = app.followNext(20000);
        assertEquals(AudioRecordingActivity.class, next.getClass());
        AudioRecordingActivity screen = (AudioRecordingActivity) next;
        assertTrue(app.waitFor(() -> content(screen) instanceof AudioStartFragment && content(screen).getView() != null, 20000));

        content(screen).getView().findViewById(R.id.btnStartRecord).performClick();
        assertTrue(app.server.requests.toString(), app.waitFor(
                () -> app.server.requests.contains("GET /1/voicemgmt?method=openRecord"), 20000));
        assertTrue(app.waitFor(() -> content(screen) instanceof AudioProgressingFragment, 20000));

        // the device's open flag, as the IM layer broadcasts it for the device's voice room
        screen.sendBroadcast(new Intent("CAROL_VOICE_OPEN_FLAG").putExtra("userId", device.state.voice_gid));
        assertTrue(app.waitFor(() -> content(screen) instanceof AudioRecordingFragment && content(screen).getView() != null, 20000));
        AudioRecordingFragment recording = (AudioRecordingFragment) content(screen);
        assertEquals("停止录音", ((Button) recording.getView().findViewById(R.id.btnStopRecord)).getText().toString());
        NewVoiceFragment list = (NewVoiceFragment) recording.getChildFragmentManager().findFragmentById(R.id.layoutContent);
        assertTrue(app.server.requests.toString(), app.waitFor(() -> list.voiceList.size() == 1, 20000));
        assertEquals(IMEI, list.voiceList.get(0).getImei());
        ListView rows = list.listView.getRefreshableView();
        assertTrue(app.waitFor(() -> rows.getAdapter().getCount() >= 1, 20000));
    }

    /** a device gone offline refuses: the stand-in's error is shown and the start page comes back */
    @Test
    public void offlineDeviceRefusesAndStartPageReturns() throws Exception {
        com.quavivio.app.car.activity.CarMainActivityTest.openCars(app, "demo", "demo123");
        assertTrue(app.waitFor(() -> DeviceRepository.getInstance().getDeviceByImei(IMEI) != null, 20000));
        Field state = StubServer.class.getDeclaredField("state");
        state.setAccessible(true);
        ((JsonObject) state.get(app.server)).getAsJsonObject("positions").getAsJsonObject(IMEI).addProperty("online", false);
        AudioRecordingActivity screen = app.launch(AudioRecordingActivity.class,
                new Intent().putExtra("ARG_PARAM_DEVICE", DeviceRepository.getInstance().getDeviceByImei(IMEI)));
        assertTrue(app.waitFor(() -> content(screen) instanceof AudioStartFragment && content(screen).getView() != null, 20000));
        Fragment start = content(screen);
        start.getView().findViewById(R.id.btnStartRecord).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast() + app.server.requests, app.waitFor(
                () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("设备离线，无法录音"), 20000));
        assertTrue(app.server.requests.contains("GET /1/voicemgmt?method=openRecord"));
        assertTrue(content(screen) instanceof AudioStartFragment && content(screen) != start);
    }
}
