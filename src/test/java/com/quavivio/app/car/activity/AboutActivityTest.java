/*
 * Checks the update offer end to end against the stub server that AppDriver runs. One test makes
 * the server offer version 1.1 and logs in. It then checks the prompt, dismisses it, and finds the
 * offer again under About. It declines the download on the mobile network, switches to Wi-Fi and
 * drives DownloadingService by hand. Finally it checks the saved apk, the completion notification
 * and the content URI that the install intent carries. The other test, with no offer, expects
 * About to show the current version and a disabled link.
 */
package com.quavivio.app.car.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.TextView;

import com.quavivio.app.car.R;
import com.quavivio.app.car.service.DownloadingService;
import com.quavivio.app.car.update.GarroriaUpdateDialogActivity;
import com.quavivio.app.car.update.UpdatePrefKeys;
import com.quavivio.app.framework.util.PreferenceUtils;
import com.quavivio.app.start.AppDriver;
import com.quavivio.stub.server.AccountPart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/** A new version on the server is offered at start (version, text, both buttons) and in "About", and is downloaded from there. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    /**
     * A fresh driver for each test, closed in tearDown, so server state and launched screens do
     * not carry over.
     */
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
    public void theOfferedVersionIsDownloadedFromAbout() throws Exception {
        // The offer is set before logging in, because the update prompt is expected as the next
        // screen after login.
        AccountPart.offerVersion(app.server, "2", "1.1", "修复已知问题");
        TabActionActivity host = MineScreens.logIn(app);
        GarroriaUpdateDialogActivity prompt = (GarroriaUpdateDialogActivity) app.followNext(20000);
        assertEquals("1.1", ((TextView) MineScreens.onScreen(prompt.findViewById(R.id.version_tv))).getText().toString());
        assertEquals("修复已知问题", ((TextView) MineScreens.onScreen(prompt.findViewById(R.id.content_tv))).getText().toString());
        // The update button is only checked to be on screen. Pressing "remind" closes the prompt,
        // so the download starts from About instead.
        MineScreens.onScreen(prompt.findViewById(R.id.update_btn));
        MineScreens.onScreen(prompt.findViewById(R.id.remind_btn)).performClick();

        Activity mine = app.openTab(host, TabActionActivity.TAB_MINE);
        Activity about = MineScreens.tapRow(app, mine, "关于");
        assertFalse(((TextView) MineScreens.onScreen(about.findViewById(R.id.version))).getText().toString().isEmpty());
        TextView newVersion = about.findViewById(R.id.new_version);
        assertEquals("发现新版本：1.1", newVersion.getText().toString());
        MineScreens.onScreen(newVersion).performClick();
        // the test device is on a mobile network: the app asks before downloading (here: no)
        Dialog ask = ShadowDialog.getLatestDialog();
        // Cancelling leaves no download started, so the service found below comes from the Wi-Fi
        // click.
        ask.findViewById(R.id.dialog_cancel).performClick();
        // on Wi-Fi it downloads at once, with its notices
        shadowOf((ConnectivityManager) about.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // About is opened again through its row, so the new network state is seen by a fresh
        // screen.
        MineScreens.tapRow(app, mine, "关于").findViewById(R.id.new_version).performClick();

        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Services started during app start are queued first; the loop skips them until it reaches
        // the downloader's intent.
        while (download != null && !DownloadingService.class.getName().equals(download.getComponent().getClassName())) {
            download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(); // the start's own services
        }
        assertEquals(DownloadingService.class.getName(), download.getComponent().getClassName());
        // Robolectric only records started services, so the test creates the service and calls
        // onStartCommand itself.
        DownloadingService service = Robolectric.buildService(DownloadingService.class, download).create().get();
        service.onStartCommand(download, 0, 1);
        File apk = new File(service.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), UpdatePrefKeys.APK_FILE_NAME);
        // The preference flag is what marks the download as finished; the apk file is read only
        // after it is set.
        assertTrue(app.waitFor(() -> PreferenceUtils.getBoolean("key_list_preference_download_complete_new", false), 20000));
        assertTrue(new String(Files.readAllBytes(apk.toPath()), "UTF-8").contains("car-1.1.apk"));
        // the install notice, on a channel that exists
        NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Looks up the notification posted under id 1.
        Notification done = shadowOf(nm).getNotification(1);
        assertEquals("新版本下载完成", String.valueOf(done.extras.getCharSequence(Notification.EXTRA_TITLE)));
        // The notification's channel must have been created, or Android 8 and later would not show
        // it.
        assertTrue(done.getChannelId(), nm.getNotificationChannel(done.getChannelId()) != null);
        // it hands the installer the apk at a content address that the installer is allowed to read
        Intent install = shadowOf(done.contentIntent).getSavedIntent();
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Opening the URI through the content resolver proves the provider serves the same bytes
        // that were written to the download file.
        try (InputStream in = service.getContentResolver().openInputStream(install.getData())) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("car-1.1.apk"));
        }
    }

    @Test
    public void withNoNewerVersionAboutSaysItIsCurrent() {
        TabActionActivity host = MineScreens.logIn(app);
        // the tab host's version check answers on its own thread; 关于 shows what it answered
        assertTrue(app.waitFor(() -> com.quavivio.app.car.CarOnlineApp.gUpdateInfo != null, 10000));
        Activity about = MineScreens.tapRow(app, app.openTab(host, TabActionActivity.TAB_MINE), "关于");
        TextView newVersion = about.findViewById(R.id.new_version);
        assertEquals("已是最新版本", newVersion.getText().toString());
        // With nothing to download, the line cannot be tapped.
        assertFalse(newVersion.isEnabled());
    }
}
