package com.quavivio.app.car.appWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.quavivio.app.car.AppConstants;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** F4: with the widget on the home screen, logging in fills it; it pages through the account's devices. */
@RunWith(RobolectricTestRunner.class)
public class WidgetProviderTest {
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
    public void widgetListsTheAccountsDevices() {
        Context context = RuntimeEnvironment.getApplication();
        int widgetId = shadowOf(AppWidgetManager.getInstance(context)).createWidget(WidgetProvider.class, R.layout.widget_main);
        Account saved = new Account();
        saved.account = "demo";
        saved.password = new DesCipher().encrypt(AppConstants.getCipherKey(), "demo123");
        CarOnlineApp.mDb.insertAccount(saved);
        app.launch(BootActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        assertNotNull(app.followNext(20000));

        // the login hands the devices to the widget's update service
        Intent[] handed = new Intent[1];
        assertTrue(app.waitFor(() -> {
            Intent started;
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (WidgetUpdateStateService.class.getName().equals(started.getComponent().getClassName())
                        && "1".equals(started.getStringExtra("isLoginAgain"))) {
                    handed[0] = started;
                }
            }
            return handed[0] != null;
        }, 10000));
        Robolectric.buildService(WidgetUpdateStateService.class, handed[0]).create().startCommand(0, 1);
        // the service tells the widget to show its list (type 0)
        assertTrue("list shown", app.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> AppConstants.ACTION_WIDGET_UPDATE.equals(i.getAction()) && i.getIntExtra("type", -1) == 0), 5000));

        // the widget's list rows, one device at a time, paged with "next"
        Intent adapter = new Intent(context, WidgetListViewService.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {widgetId});
        RemoteViewsService.RemoteViewsFactory rows = Robolectric.buildService(WidgetListViewService.class, adapter)
                .create().get().onGetViewFactory(adapter);
        rows.onDataSetChanged();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            assertEquals(1, rows.getCount());
            shown.add(text(context, rows.getViewAt(0), R.id.car_name_tv));
            context.sendBroadcast(new Intent("com.quavivio.app.car.appWidget.action.APPWIDGET_NEXT").setClass(context, WidgetProvider.class));
            app.waitFor(() -> false, 200);
        }
        // demo's own two devices (the third is its sub-account's); past the last one, "next" says so
        assertEquals(Arrays.asList("京A12345(京A12345)", "京B67890(京B67890)", "京B67890(京B67890)"), shown);
        assertEquals(context.getString(R.string.the_last), ShadowToast.getTextOfLatestToast());
    }

    private static String text(Context context, RemoteViews rv, int id) {
        View v = rv.apply(context, new FrameLayout(context));
        return String.valueOf(((TextView) v.findViewById(id)).getText());
    }
}
