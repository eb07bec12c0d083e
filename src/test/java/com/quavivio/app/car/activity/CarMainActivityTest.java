/*
 * Robolectric tests of the cars tab's map. openCars saves an encrypted account in the app
 * database, starts the launcher and opens the cars tab of the resulting tab host. markers and
 * positions read the map fragment's overlays, so the first test can see devices appear and then
 * move after pushed positions reach DeviceRepository. The second test changes the map in the
 * settings, follows the restart and checks the app's registered connectivity receivers.
 */
package com.quavivio.app.car.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.quavivio.app.car.AppConstants;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.DeviceRepository;
import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.Account;
import com.quavivio.app.car.grpc.LocationPushClient;
import com.quavivio.app.framework.util.DesCipher;
import com.quavivio.app.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** The cars tab shows the account's devices on the map, and pushed positions move them. */
@RunWith(RobolectricTestRunner.class)
public class CarMainActivityTest {
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.close();
    }

    /** Logs in from the launcher with a saved account and opens the cars tab. */
    public static CarMainActivity openCars(AppDriver app, String account, String password) {
        Account saved = new Account();
        saved.account = account;
        // The password is stored encrypted with DesCipher under AppConstants.getCipherKey(), and
        // the row is inserted before the launcher starts so the boot can find it.
        saved.password = new DesCipher().encrypt(AppConstants.getCipherKey(), password);
        CarOnlineApp.mDb.insertAccount(saved);
        app.launch(BootActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // followNext waits up to 20 s for the next activity, which here must be the tab host.
        TabActionActivity host = (TabActionActivity) app.followNext(20000);
        return (CarMainActivity) app.openTab(host, TabActionActivity.TAB_CARS);
    }

    /**
     * Keeps only the Marker overlays, in overlay order, and ignores every other overlay type.
     */
    static List<Marker> markers(BMonitorFragment map) {
        List<Marker> out = new ArrayList<>();
        for (Overlay o : map.baiduMap.getOverlays()) {
            if (o instanceof Marker) {
                out.add((Marker) o);
            }
        }
        return out;
    }

    /**
     * Joins each marker's latitude and longitude as lat,lng; in overlay order. Any moved or
     * reordered marker yields a different string, so the result serves as a fingerprint.
     */
    static String positions(BMonitorFragment map) {
        StringBuilder b = new StringBuilder();
        for (Marker m : markers(map)) {
            b.append(m.getPosition().latitude).append(',').append(m.getPosition().longitude).append(';');
        }
        return b.toString();
    }

    @Test
    public void mapShowsDevicesAndPushMovesThem() {
        CarMainActivity cars = openCars(app, "demo", "demo123");
        BMonitorFragment map = (BMonitorFragment) cars.monitorFragment;
        assertTrue(app.waitFor(() -> markers(map).size() >= 2, 15000));
        // the stand-in pushes 京B67890 (42 km/h, heading south) a little further every 3 s
        double lat = DeviceRepository.getInstance().getDeviceByImei("868120000000002").state.lat;
        String before = positions(map);
        // On failure the message prints the recorded request log.
        assertTrue(app.server.requests.toString(), app.waitFor(
                () -> DeviceRepository.getInstance().getDeviceByImei("868120000000002").state.lat < lat, 15000));
        // The repository change and the marker change are checked separately, so the test can tell
        // whether the data moved but the map did not.
        assertTrue(app.waitFor(() -> !positions(map).equals(before), 5000));
    }

    /**
     * A map changed in the settings restarts the app onto the new map; its cars tab still hears
     * network changes, on which the location push asks for its cars again.
     */
    @Test
    public void afterAMapChangeTheAppStillHearsNetworkChanges() {
        TabActionActivity host = MineScreens.logIn(app);
        app.openTab(host, TabActionActivity.TAB_CARS);
        Activity setting = MineScreens.tapRow(app,
                (TabMineActivity) app.openTab(host, TabActionActivity.TAB_MINE), "设置");
        setting.findViewById(R.id.rl_setting_usemap).performClick();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        // The item at index 2 is the map chosen here, and the restarted tab must then hold a
        // TMonitorFragment.
        shadowOf(choice).clickOnItem(2);
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the first dialog, so the second dialog
        // exists before its button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Finished activities are destroyed before the restart, so the followNext calls below pick
        // up the new ones.
        app.destroyFinished();
        app.followNext(5000); // the launcher's boot screen, which enters the tab host again
        TabActionActivity restarted = (TabActionActivity) app.followNext(20000);
        CarMainActivity cars = (CarMainActivity) app.openTab(restarted, TabActionActivity.TAB_CARS);
        assertTrue(cars.monitorFragment instanceof TMonitorFragment);
        boolean hears = false;
        // Any receiver registered for CONNECTIVITY_ACTION that is a
        // LocationPushClient.ConnectionReceiver makes the check pass.
        for (BroadcastReceiver r : shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION))) {
            hears |= r instanceof LocationPushClient.ConnectionReceiver;
        }
        assertTrue(hears);
    }
}
