/*
 * Runs the widget's fence buttons against the server. After the saved demo account logs in, the
 * update service is built from the login's recorded start. The widget's request service is bound
 * by registering its binder with Robolectric, so a bind to that component reaches this instance.
 * For each of the two devices shown in turn, a SET_FENCE broadcast to WidgetProvider records an
 * update-service start with isOpenFence "1", which the test hands to the same service instance.
 * The server's fence is then read with BFenceActivityTest.serverFence, and CANCEL_FENCE does the
 * same with isOpenFence "0" and must leave no fence.
 */
package com.quavivio.app.car.appWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.quavivio.app.car.AppConstants;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.activity.BFenceActivityTest;
import com.quavivio.app.car.activity.BootActivity;
import com.quavivio.app.car.bean.Account;
import com.quavivio.app.framework.util.DesCipher;
import com.quavivio.app.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The widget's fence buttons put a 200 m fence around the shown device and cancel it (API 1009). */
@RunWith(RobolectricTestRunner.class)
public class WidgetUpdateStateServiceTest {
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.close();
    }

    /** The next intent that starts the widget's update service with extra name = value. */
    private Intent started(String name, String value) {
        // Polls for up to 10 s, draining the recorded service starts and keeping the last match.
        // It returns null if none came in time.
        Intent[] found = new Intent[1];
        app.waitFor(() -> {
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (WidgetUpdateStateService.class.getName().equals(i.getComponent().getClassName())
                        && value.equals(i.getStringExtra(name))) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        }, 10000);
        return found[0];
    }

    @Test
    public void theFenceButtonsSetAndCancelTheShownDevicesFence() {
        Context context = RuntimeEnvironment.getApplication();
        // the widget is on the home screen
        shadowOf(AppWidgetManager.getInstance(context)).createWidget(WidgetProvider.class, R.layout.widget_main);
        Account saved = new Account();
        saved.account = "demo";
        saved.password = new DesCipher().encrypt(AppConstants.getCipherKey(), "demo123");
        CarOnlineApp.mDb.insertAccount(saved);
        app.launch(BootActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        assertNotNull(app.followNext(20000));
        Intent login = started("isLoginAgain", "1");
        assertNotNull(login);
        // the widget's request service, bound as the system would bind it
        AppWidgetCarOnlineAppService requests = Robolectric.buildService(AppWidgetCarOnlineAppService.class).create().get();
        // From here on, Robolectric answers bindService for this component with the binder from
        // requests.onBind.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, AppWidgetCarOnlineAppService.class), requests.onBind(null));
        // Built from the login's intent with start id 1. Every later command goes to this same
        // instance.
        WidgetUpdateStateService service = Robolectric.buildService(WidgetUpdateStateService.class, login)
                .create().startCommand(0, 1).get();
        // the service tells the widget to show its list (type 0)
        assertTrue(app.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> AppConstants.ACTION_WIDGET_UPDATE.equals(i.getAction()) && i.getIntExtra("type", -1) == 0), 5000));

        String[] shown = {"868120000000001", "868120000000002"};
        for (int i = 0; i < shown.length; i++) {
            if (i > 0) {
                context.sendBroadcast(new Intent("com.quavivio.app.car.appWidget.action.APPWIDGET_NEXT").setClass(context, WidgetProvider.class));
                assertTrue(app.waitFor(() -> AppConstants.currentVersionCode == 1, 5000));
            }
            String imei = shown[i];
            // Clearing earlier toasts means the wait below sees only this command's result.
            ShadowToast.reset();
            context.sendBroadcast(new Intent("com.quavivio.app.car.appWidget.action.APPWIDGET_SET_FENCE").setClass(context, WidgetProvider.class));
            Intent fence = started("isOpenFence", "1");
            assertNotNull(fence);
            // Each set-fence command is passed with start id 2, and each cancel with 3 + i, that
            // is 3 and then 4.
            service.onStartCommand(fence, 0, 2);
            String added = context.getString(R.string.add_fence_success);
            assertTrue(app.server.requests.toString(), app.waitFor(() -> added.equals(ShadowToast.getTextOfLatestToast()), 10000));
            // The server must now hold a fence of radius 200 for the shown device.
            assertEquals(200, BFenceActivityTest.serverFence(app, imei).get("radius").getAsInt());

            // 取消围栏 takes the shown device's fence away
            ShadowToast.reset();
            context.sendBroadcast(new Intent("com.quavivio.app.car.appWidget.action.APPWIDGET_CANCEL_FENCE").setClass(context, WidgetProvider.class));
            Intent cancel = started("isOpenFence", "0");
            assertNotNull(cancel);
            service.onStartCommand(cancel, 0, 3 + i);
            assertTrue(app.waitFor(() -> "取消围栏成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
            // serverFence returns null once the device has no fence.
            assertNull(BFenceActivityTest.serverFence(app, imei));
        }
    }
}
