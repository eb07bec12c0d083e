/*
 * Switches the app's map to AMap in the settings, restarts through BootActivity, and opens the
 * offline map screen bound to a service built by Robolectric. On that screen two cities are
 * downloaded, a finished notification is checked, and each city is removed from the downloaded
 * list. A second test uses the service alone to check that a finished download leaves
 * CarOnlineApp's static update flag unset.
 */
package com.quavivio.app.car.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import com.amap.api.maps.offlinemap.OfflineMapStatus;
import com.quavivio.app.car.R;
import com.quavivio.app.car.service.OfflineAMapService;
import com.quavivio.app.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.List;

/** With the AMap map chosen in the settings, its offline city list downloads two cities and removes them. */
@RunWith(RobolectricTestRunner.class)
public class OfflineAMapActivityTest {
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
     * Returns the city names in list order, so a whole list can be compared as one string.
     */
    private static List<String> names(List<OfflineMapCity> cities) {
        List<String> out = new ArrayList<>();
        for (OfflineMapCity c : cities) {
            out.add(c.getCity());
        }
        return out;
    }

    @Test
    public void twoCitiesDownloadAndAreRemoved() {
        Activity setting = MineScreens.tapRow(app, MineScreens.openMine(app), "设置");
        // 选择地图: 高德地图; the app starts again with it
        setting.findViewById(R.id.rl_setting_usemap).performClick();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        // clickOnItem(1) picks the second entry of the map choice before confirming.
        shadowOf(choice).clickOnItem(1);
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the choice run and show the confirm dialog that the next
        // line clicks.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(BootActivity.class, app.followNext(5000).getClass());
        TabActionActivity host = (TabActionActivity) app.followNext(20000);
        // Settings is reopened from the new tab host, since the earlier screen belongs to the app
        // before the restart.
        setting = MineScreens.tapRow(app, app.openTab(host, TabActionActivity.TAB_MINE), "设置");

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Robolectric does not create bound services itself, so this service's binder is
        // registered for the component the screen binds to.
        OfflineAMapService service = Robolectric.buildService(OfflineAMapService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(setting, OfflineAMapService.class), service.onBind(null));
        setting.findViewById(R.id.rl_setting_offlinemap).performClick();
        OfflineAMapActivity offline = (OfflineAMapActivity) app.followNext(5000);
        // Waits until the screen has received the service through the binding.
        assertTrue(app.waitFor(() -> offline.mapService != null, 5000));

        List<String> groups = new ArrayList<>();
        for (OfflineMapProvince p : offline.provinces) {
            groups.add(p.getProvinceName());
        }
        assertEquals("[概要图, 直辖市, 港澳, 广东]", groups.toString());
        // 北京市 among the municipalities, 广州市 in 广东
        for (int[] at : new int[][]{{1, 0}, {3, 0}}) {
            // Builds the child view directly with a null convertView; clicking its indicator
            // starts that city's download.
            offline.expandableList.getExpandableListAdapter().getChildView(at[0], at[1], false, null, offline.expandableList)
                    .findViewById(R.id.ibtn_indicator).performClick();
        }
        // Waits up to ten seconds for two listed cities, the second of them in state SUCCESS.
        assertTrue(app.waitFor(() -> offline.mapService.getCities().size() == 2
                && offline.mapService.getCities().get(1).getState() == OfflineMapStatus.SUCCESS, 10000));
        // The service lists 广州市 first, even though 北京市 was clicked first.
        assertEquals("[广州市, 北京市]", names(offline.mapService.getCities()).toString());
        // the finished notice, on a channel that exists
        NotificationManager nm = (NotificationManager) offline.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(app.waitFor(() -> !shadowOf(nm).getAllNotifications().isEmpty()
                && (shadowOf(nm).getAllNotifications().get(0).flags & Notification.FLAG_INSISTENT) != 0, 5000));
        Notification done = shadowOf(nm).getAllNotifications().get(0);
        // The channel id is the failure message; that channel must be registered with the manager.
        assertTrue(done.getChannelId(), nm.getNotificationChannel(done.getChannelId()) != null);

        // the downloaded list removes each city
        offline.findViewById(R.id.titlebar_rbtn_left).performClick();
        ListView downloaded = offline.updateList;
        // left counts down from 1. Each pass expects left+1 rows, deletes row 0 and waits for left
        // rows, so the count goes from 2 to 1 and then from 1 to 0.
        for (int left = 1; left >= 0; left--) {
            assertEquals(left + 1, downloaded.getAdapter().getCount());
            downloaded.getAdapter().getView(0, null, downloaded).findViewById(R.id.btn_delete).performClick();
            // An effectively final copy, so the lambda can read the loop value.
            final int remaining = left;
            assertTrue(app.waitFor(() -> downloaded.getAdapter().getCount() == remaining, 3000));
        }
        assertTrue(offline.mapService.getCities().isEmpty());
    }

    /** a downloaded city whose map has no newer version leaves no update flagged */
    @Test
    public void aCityWithNoNewerMapFlagsNoUpdate() throws Exception {
        MineScreens.logIn(app);
        OfflineAMapService service = Robolectric.buildService(OfflineAMapService.class).create().get();
        OfflineMapCity city = service.getProvinces().get(1).getCityList().get(1); // 上海市
        service.downloadCity(city);
        assertTrue(app.waitFor(() -> city.getState() == OfflineMapStatus.SUCCESS, 10000));
        // A wait on a condition that is never true acts as a plain 300 ms pause, giving work that
        // follows the download time to run before the flag is read.
        app.waitFor(() -> false, 300);
        // The flag is read before removeCity, so the removal cannot affect what is asserted.
        boolean flagged = com.quavivio.app.car.CarOnlineApp.sHasUpdate;
        service.removeCity(city); // the other case downloads from none
        assertFalse(flagged);
    }
}
