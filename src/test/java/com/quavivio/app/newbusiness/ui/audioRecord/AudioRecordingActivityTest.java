/*
 * Tests the device recording flow on AudioRecordingActivity, whose content fragment moves from
 * AudioStartFragment to AudioProgressingFragment, then AudioRecordingFragment, and back again.
 * openCars logs in through the saved-account boot path and loads the community user before opening
 * the cars tab. openRecording then checks the IM login and the voice-room join. play downloads the
 * listed file, checks its AMR header, and plays it through VoicePlayer. The two tests cover two
 * online devices in separate rooms and an offline device that refuses to record.
 */
package com.quavivio.app.newbusiness.ui.audioRecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.quavivio.app.car.AppConstants;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.DeviceRepository;
import com.quavivio.app.car.R;
import com.quavivio.app.car.activity.BootActivity;
import com.quavivio.app.car.activity.TabActionActivity;
import com.quavivio.app.car.bean.Account;
import com.quavivio.app.framework.util.DesCipher;
import com.quavivio.app.start.AppDriver;

import net.garroria.im.chat.GMClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.HashSet;
import java.util.Set;

/**
 * The record button of the monitor's device card joins the device's voice room and opens the
 * recording screen; starting asks the stand-in to open the device's recording, the device's open
 * notice in its voice room brings the recording page, which lists the recording the device uploads;
 * stopping waits for the device's close notice.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioRecordingActivityTest {
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.close();
    }

    /**
     * Returns whichever fragment fills layout_audio_content right now. It changes as the recording
     * state changes, so callers call this again rather than keep the result.
     */
    static Fragment content(AudioRecordingActivity screen) {
        return screen.getSupportFragmentManager().findFragmentById(R.id.layout_audio_content);
    }

    /**
     * Logs in, opens the community tab (it loads the community user, as the voice room needs), then
     * the cars tab, whose monitor shows the first device's card (查看车辆位置).
     */
    Activity openCars(String account, String password) {
        Account saved = new Account();
        saved.account = account;
        // The account is saved before the launch, with its password encrypted under the app's
        // cipher key, so BootActivity starts from a saved account and then opens
        // TabActionActivity.
        saved.password = new DesCipher().encrypt(AppConstants.getCipherKey(), password);
        CarOnlineApp.mDb.insertAccount(saved);
        app.launch(BootActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        TabActionActivity host = (TabActionActivity) app.followNext(20000);
        app.openTab(host, "community");
        assertTrue(app.waitFor(() -> CarOnlineApp.isCommunityUserValid(), 20000));
        Activity cars = app.openTab(host, "cars");
        // Waits until the device repository holds at least one IMEI, so the monitor has a card to
        // show when navCarlocationBtn is tapped.
        assertTrue(app.waitFor(() -> DeviceRepository.getInstance().getImeiSize() > 0, 20000));
        cars.findViewById(R.id.navCarlocationBtn).performClick();
        return cars;
    }

    /** clicks the record button of the device card shown; returns the recording screen's start page */
    AudioRecordingActivity openRecording(Activity cars) {
        View record = cars.findViewById(R.id.layoutRecord);
        // The card fills in after the devices load, so the test waits until the record button is
        // both shown and enabled.
        assertTrue(app.waitFor(() -> record.isShown() && record.isEnabled(), 20000));
        // Waits for the IM login first, because the record click joins the voice room through
        // GMClient.
        assertTrue("IM login", app.waitFor(() -> GMClient.getInstance().hasLogin(), 20000));
        record.performClick();
        Activity next = app.followNext(20000);
        assertEquals(AudioRecordingActivity.class, next.getClass());
        AudioRecordingActivity screen = (AudioRecordingActivity) next;
        // the app joined the device's voice room through the IM client (the test joins none)
        assertTrue(GMClient.getInstance().chatroomManager().isInChatroom(screen.device.state.voice_gid,
                Long.parseLong(CarOnlineApp.getCommunityUser().getUid())));
        // Waits for both the fragment type and its view, since the button is looked up in the view
        // right after this returns.
        assertTrue(app.waitFor(() -> content(screen) instanceof AudioStartFragment && content(screen).getView() != null, 20000));
        return screen;
    }

    /**
     * A tap on the listed recording plays its file, which the player gets from the recording's url
     * (an AMR file on the server), until it ends.
     */
    void play(NewVoiceFragment list) {
        // Only the first listed recording is fetched and played.
        String url = list.voiceList.get(0).getUrl();
        byte[] head = new byte[6];
        try (java.io.DataInputStream in = new java.io.DataInputStream(new java.net.URL(url).openStream())) {
            // Reads only the first 6 bytes. readFully throws EOFException on a shorter file, which
            // is reported as an AssertionError naming the url.
            in.readFully(head);
        } catch (java.io.IOException e) {
            throw new AssertionError(url, e);
        }
        // "#!AMR\n" is the AMR file header, so this fails when the server returns something other
        // than an AMR file.
        assertEquals("#!AMR\n", new String(head, java.nio.charset.StandardCharsets.US_ASCII));
        // ShadowMediaPlayer needs media info registered for the data source before it can play.
        // Here the duration is 1000 ms with no preparation delay, so playback ends after one
        // second.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ListView rows = list.listView.getRefreshableView();
        View row = null;
        // Keeps the last child that has a tv_voice_time view, skipping children without one. If
        // none has it, row stays null and performClick throws NullPointerException.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).findViewById(R.id.tv_voice_time) != null) {
                row = rows.getChildAt(i);
            }
        }
        row.performClick();
        assertTrue(VoicePlayer.isPlaying);
        // Playback must end by itself within 5 s, well past the 1000 ms duration registered above.
        assertTrue(app.waitFor(() -> !VoicePlayer.isPlaying, 5000));
    }

    /** on two devices, each in its own voice room: started, recorded and listed, then stopped */
    @Test
    public void startedRecordingIsShownListedAndStopped() {
        Activity cars = openCars("demo", "demo123");
        Set<Long> rooms = new HashSet<>();
        for (String name : new String[]{"京A12345", "京B67890"}) {
            TextView shown = cars.findViewById(R.id.pop_name);
            // One press on nav_right moves to the next card, and it is pressed only when the card
            // shown is not the wanted device.
            if (!name.equals(shown.getText().toString())) {
                cars.findViewById(R.id.nav_right).performClick();
            }
            assertTrue(app.waitFor(() -> name.equals(shown.getText().toString()), 5000));
            AudioRecordingActivity screen = openRecording(cars);
            assertEquals(name, screen.device.name);
            // Collects each device's voice_gid. The size check after the loop proves the two
            // devices used different rooms.
            rooms.add(screen.device.state.voice_gid);
            content(screen).getView().findViewById(R.id.btnStartRecord).performClick();
            // The progress page shows first; the recording page replaces it only when the device's
            // notice arrives.
            assertTrue(app.waitFor(() -> content(screen) instanceof AudioProgressingFragment, 20000));
            // the device's notice in its voice room brings the recording page
            assertTrue(app.waitFor(() -> content(screen) instanceof AudioRecordingFragment && content(screen).getView() != null, 20000));
            AudioRecordingFragment recording = (AudioRecordingFragment) content(screen);
            Button stop = recording.getView().findViewById(R.id.btnStopRecord);
            assertEquals("停止录音", stop.getText().toString());
            NewVoiceFragment list = (NewVoiceFragment) recording.getChildFragmentManager().findFragmentById(R.id.layoutContent);
            // Expects exactly one recording for this device. On failure the server's request log
            // is printed.
            assertTrue(app.server.requests.toString(), app.waitFor(() -> list.voiceList.size() == 1, 20000));
            // The listed recording must belong to this device's IMEI, not the other device's.
            assertEquals(screen.device.imei, list.voiceList.get(0).getImei());
            assertTrue(app.waitFor(() -> list.listView.getRefreshableView().getAdapter().getCount() >= 1, 20000));
            play(list);

            stop.performClick();
            assertTrue(app.waitFor(() -> content(screen) instanceof AudioProgressingFragment && content(screen).getView() != null, 20000));
            View progress = content(screen).getView();
            // the device's notice that it stopped: not recording, and it may start again
            assertTrue(app.waitFor(() -> AppDriver.visibleTexts(progress).contains("设备未在录音"), 20000));
            assertTrue(AppDriver.visibleTexts(progress).contains("开始录音"));
            // requests.contains matches a whole logged request line exactly, not a substring.
            assertTrue(app.server.requests.contains("GET /1/voicemgmt?method=closeRecord"));
            // Closes the recording screen and returns to the cars screen, so the next pass taps
            // the other device's card.
            screen.finish();
            app.backTo(cars);
        }
        assertEquals(2, rooms.size());
    }

    /** the stand-in's offline device (account "offline") refuses: its message shows, the start page returns */
    @Test
    public void offlineDeviceRefusesAndStartPageReturns() {
        AudioRecordingActivity screen = openRecording(openCars("offline", "offline123"));
        // The offline account's device is identified by its IMEI.
        assertEquals("868120000000006", screen.device.imei);
        Fragment start = content(screen);
        start.getView().findViewById(R.id.btnStartRecord).performClick();
        // String.valueOf turns a missing toast into "null", so startsWith never runs on null. The
        // failure message shows the last toast together with the request log.
        assertTrue(ShadowToast.getTextOfLatestToast() + app.server.requests, app.waitFor(
                () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("设备离线，无法录音"), 20000));
        assertTrue(app.server.requests.contains("GET /1/voicemgmt?method=openRecord"));
        // After the refusal a new AudioStartFragment replaces the one whose button was tapped, so
        // the two instances differ.
        assertTrue(content(screen) instanceof AudioStartFragment && content(screen) != start);
    }
}
