package com.quavivio.app.car.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ComponentName;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.quavivio.app.car.AppConstants;
import com.quavivio.app.car.R;
import com.quavivio.app.car.service.OfflineMapService;
import com.quavivio.app.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The offline Baidu map (settings, 离线地图) downloads a city, pauses it, finishes it and removes it. */
@RunWith(RobolectricTestRunner.class)
public class OfflineBMapActivityTest {
    private static final int BEIJING = 131;
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.close();
    }

    private static View rowButton(OfflineBMapActivity offline, int id) {
        ListView list = offline.updateList;
        return list.getAdapter().getView(0, null, list).findViewById(id);
    }

    private static MKOLUpdateElement beijing(OfflineBMapActivity offline) {
        for (MKOLUpdateElement e : offline.mapService.getUpdateElements()) {
            if (e.cityID == BEIJING) {
                return e;
            }
        }
        return null;
    }

    /** Opens 离线地图 from the open 设置 screen, bound to the service as the system would create it, and downloads 北京市. */
    private OfflineBMapActivity openAndDownloadBeijing(Activity setting) {
        // a phone with its SD card in (the screen closes itself without one)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the service the screen binds to, as the system would create it
        OfflineMapService service = Robolectric.buildService(OfflineMapService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(setting, OfflineMapService.class), service.onBind(null));
        setting.findViewById(R.id.rl_setting_offlinemap).performClick();
        OfflineBMapActivity offline = (OfflineBMapActivity) app.followNext(5000);
        assertTrue(app.waitFor(() -> offline.mapService != null, 5000));

        // 北京市 is the first hot city, after the header row
        View group = offline.expandableList.getExpandableListAdapter().getGroupView(1, false, null, offline.expandableList);
        group.findViewById(R.id.ibtn_indicator).performClick();
        assertTrue(app.waitFor(() -> beijing(offline) != null && beijing(offline).ratio > 0, 5000));
        return offline;
    }

    @Test
    public void aCityDownloadsPausesFinishesAndIsRemoved() {
        OfflineBMapActivity offline = openAndDownloadBeijing(MineScreens.tapRow(app, MineScreens.openMine(app), "设置"));

        rowButton(offline, R.id.btn_start).performClick();
        int paused = beijing(offline).ratio;
        app.waitFor(() -> false, 1500);
        assertEquals(MKOLUpdateElement.SUSPENDED, beijing(offline).status);
        assertEquals(paused, beijing(offline).ratio);
        // the part of 北京市's 98000000 bytes downloaded so far
        assertEquals(String.format("%.1fM", 980000.0 * paused / 1048576), ((TextView) rowButton(offline, R.id.tv_size)).getText().toString());

        rowButton(offline, R.id.btn_start).performClick();
        assertTrue(app.waitFor(() -> beijing(offline).ratio == 100, 5000));
        assertEquals(MKOLUpdateElement.FINISHED, beijing(offline).status);
        // the finished notice, on a channel that exists
        NotificationManager nm = (NotificationManager) offline.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification done = shadowOf(nm).getAllNotifications().get(0);
        assertEquals(Notification.FLAG_INSISTENT | Notification.FLAG_AUTO_CANCEL, done.flags & (Notification.FLAG_INSISTENT | Notification.FLAG_AUTO_CANCEL));
        assertTrue(done.getChannelId(), nm.getNotificationChannel(done.getChannelId()) != null);

        rowButton(offline, R.id.btn_delete).performClick();
        assertTrue(app.waitFor(() -> offline.mapService.getUpdateElements().isEmpty(), 3000));
        assertEquals(0, offline.updateList.getAdapter().getCount());
    }

    /** the service made when no screen is current (the process started again, e.g. at the download notice) still downloads */
    @Test
    public void aCityDownloadsWhenTheServiceStartsWithNoCurrentScreen() {
        Activity setting = MineScreens.tapRow(app, MineScreens.openMine(app), "设置");
        AppConstants.currentActivity = null;
        OfflineBMapActivity offline = openAndDownloadBeijing(setting);
        rowButton(offline, R.id.btn_delete).performClick(); // the other case downloads from none
        assertTrue(app.waitFor(() -> offline.mapService.getUpdateElements().isEmpty(), 3000));
    }
}
