/*
 * Drives the app from a signed-in launch to the monitor tab, then to the web command page, then on
 * to the cut page. openMonitor stores an encrypted account so that the boot screen signs in
 * without typing, and openCommandPage builds on it. The test checks the URL the page loaded, then
 * calls the page's JavaScript bridge directly. Every step waits on the AppDriver, which setUp
 * creates fresh and tearDown closes.
 */
package com.quavivio.app.car.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.quavivio.app.car.AppConstants;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.Account;
import com.quavivio.app.car.callback.IWebViewClickCallback;
import com.quavivio.app.framework.util.DesCipher;
import com.quavivio.app.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

/** Monitor tab → command button → the web command page, whose page calls the bridge that opens the cut page. */
@RunWith(RobolectricTestRunner.class)
public class CommandListWebActivityTest {
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
        // the cut page's waves repeat forever: frames run only as the clock moves
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() {
        // Closing the driver after each test keeps one test's screens and server from carrying
        // over into the next.
        app.close();
    }

    /** Logs in with a saved account and opens the monitor tab's screen. */
    static CarMainActivity openMonitor(AppDriver app) {
        Account saved = new Account();
        saved.account = "demo";
        // The password is stored encrypted with the app's cipher key, the form the boot screen
        // reads back, so signing in needs no typing.
        saved.password = new DesCipher().encrypt(AppConstants.getCipherKey(), "demo123");
        CarOnlineApp.mDb.insertAccount(saved);
        app.launch(BootActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // The boot screen hands over to the tab host; sign-in gets up to 20 seconds.
        TabActionActivity host = (TabActionActivity) app.followNext(20000);
        return (CarMainActivity) app.openTab(host, TabActionActivity.TAB_CARS);
    }

    /**
     * The monitor's command button asks 1073 for the account's rights and, with "sendcommand",
     * runs openDeviceAction(4); the stand-in's 1073 (StubServer's own) grants none, so the test
     * runs that step itself.
     */
    static Activity openCommandPage(AppDriver app) throws Exception {
        MonitorParentFragment monitor = openMonitor(app).monitorFragment;
        // openDeviceAction reads the device at currentIndex, so the device list must have loaded
        // an IMEI there before the call.
        app.waitFor(() -> monitor.deviceManager.getImei(monitor.currentIndex) != null, 15000);
        // The method is private, so it can only be called from here through reflection.
        java.lang.reflect.Method open = MonitorParentFragment.class.getDeclaredMethod("openDeviceAction", int.class);
        open.setAccessible(true);
        open.invoke(monitor, 4);
        return app.followNext(15000);
    }

    @Test
    public void commandPageLoadsDevicePageAndItsBridgeOpensCut() throws Exception {
        Activity page = openCommandPage(app);
        assertEquals(CommandListWebActivity.class, page.getClass());
        WebView web = page.findViewById(R.id.webview);
        String url = shadowOf(web).getLastLoadedUrl();
        // The URL must point at the test server's command page and carry the first device's IMEI;
        // on failure the assertion message shows the URL itself.
        assertTrue(url, url.contains(app.server.address()) && url.contains("wx/command.shtml") && url.contains("imei=868120000000001"));

        ((IWebViewClickCallback) shadowOf(web).getJavascriptInterface("android")).clickAndroid();
        // Calling clickAndroid on the interface registered as "android" does what the page's
        // script would do, and it must start the cut page for the same device.
        Activity cut = app.followNext(15000);
        assertEquals(DeviceCutActivity.class, cut.getClass());
        assertEquals("868120000000001", ((DeviceCutActivity) cut).device.imei);
    }
}
