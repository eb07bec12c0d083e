/*
 * Exercises the home-screen widget through Robolectric's AppWidgetManager shadow. A widget is
 * created, the saved demo account logs in from the launcher, and the login's start of
 * WidgetUpdateStateService with isLoginAgain "1" is picked from the recorded service starts and
 * replayed by hand, because Robolectric records started services without running them. The factory
 * from WidgetListViewService then gives one row per page, and an APPWIDGET_NEXT broadcast to
 * WidgetProvider moves to the next page. Rows are applied into real views so their texts can be
 * read and their fill-in intents tapped, and a tap must open the tab host with the cars map
 * centred on that row's device.
 */
package com.quavivio.app.car.appWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.quavivio.app.car.AppConstants;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.DeviceRepository;
import com.quavivio.app.car.R;
import com.quavivio.app.car.activity.BootActivity;
import com.quavivio.app.car.activity.CarMainActivity;
import com.quavivio.app.car.activity.TabActionActivity;
import com.quavivio.app.car.bean.Account;
import com.quavivio.app.car.bean.Device;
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

/** With the widget on the home screen, logging in fills it; it pages through the account's devices. */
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

    /**
     * Puts the widget on the home screen, logs in from the launcher with a saved account and hands
     * the devices to the widget's update service as the login does; returns the widget's list rows.
     */
    private RemoteViewsService.RemoteViewsFactory loginAndShowList(int widgetId) {
        Context context = RuntimeEnvironment.getApplication();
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
            // Drains every recorded service start and keeps the last one that is the update
            // service with isLoginAgain "1". Draining also means a later poll sees only newer
            // starts.
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (WidgetUpdateStateService.class.getName().equals(started.getComponent().getClassName())
                        && "1".equals(started.getStringExtra("isLoginAgain"))) {
                    handed[0] = started;
                }
            }
            return handed[0] != null;
        }, 10000));
        // The recorded intent is replayed into a service built by hand; startCommand(0, 1) passes
        // flags 0 and start id 1.
        Robolectric.buildService(WidgetUpdateStateService.class, handed[0]).create().startCommand(0, 1);
        // the service tells the widget to show its list (type 0)
        assertTrue("list shown", app.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> AppConstants.ACTION_WIDGET_UPDATE.equals(i.getAction()) && i.getIntExtra("type", -1) == 0), 5000));

        // the widget's list rows, one device at a time, paged with "next"
        Intent adapter = new Intent(context, WidgetListViewService.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {widgetId});
        RemoteViewsService.RemoteViewsFactory rows = Robolectric.buildService(WidgetListViewService.class, adapter)
                .create().get().onGetViewFactory(adapter);
        // onDataSetChanged runs before getCount or getViewAt, so the factory holds the current
        // device.
        rows.onDataSetChanged();
        return rows;
    }

    private void next(Context context) {
        context.sendBroadcast(new Intent("com.quavivio.app.car.appWidget.action.APPWIDGET_NEXT").setClass(context, WidgetProvider.class));
        // A condition that is never true makes waitFor run the app's pending work for 200 ms, so
        // the page change lands before the next read.
        app.waitFor(() -> false, 200);
    }

    @Test
    public void widgetListsTheAccountsDevices() {
        Context context = RuntimeEnvironment.getApplication();
        int widgetId = shadowOf(AppWidgetManager.getInstance(context)).createWidget(WidgetProvider.class, R.layout.widget_main);
        RemoteViewsService.RemoteViewsFactory rows = loginAndShowList(widgetId);
        List<String> shown = new ArrayList<>();
        // There are three reads over two devices. After the second "next" there is no further
        // device, so the third read shows 京B67890 again and a toast reports that it is the last.
        for (int i = 0; i < 3; i++) {
            // Each page holds exactly one row.
            assertEquals(1, rows.getCount());
            shown.add(text(context, rows.getViewAt(0), R.id.car_name_tv));
            next(context);
        }
        // demo's own two devices (the third is its sub-account's); past the last one, "next" says so
        assertEquals(Arrays.asList("京A12345(京A12345)", "京B67890(京B67890)", "京B67890(京B67890)"), shown);
        assertEquals(context.getString(R.string.the_last), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Taps the widget's shown row as the home screen does: its list holds the row as a collection
     * item, and the tap completes the list's template with the row's fill-in intent.
     */
    private void tapRow(Context context, int widgetId, RemoteViews row) {
        ListView list = shadowOf(AppWidgetManager.getInstance(context)).getViewFor(widgetId).findViewById(R.id.car_info_lv);
        // Flagging the row as a collection child makes its click complete the list's
        // pending-intent template with the row's fill-in intent, instead of needing a pending
        // intent of its own.
        row.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
        // The row is inflated with the widget's own list as its parent.
        View item = row.apply(context, list);
        // This one-item adapter always returns the applied row, so position 0 is the row being
        // tapped.
        list.setAdapter(new ArrayAdapter<String>(context, 0, Arrays.asList("")) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return item;
            }
        });
        // Measuring and laying out at 480×400 gives the list a child at index 0; without layout,
        // getChildAt(0) would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 400);
        // performItemClick at position 0 with id 0 runs the list's item-click path, as a tap on
        // the home screen would.
        list.performItemClick(list.getChildAt(0), 0, 0);
    }

    /** the tab host that the tapped row opens, with the map of its cars tab on the given device */
    private void assertMapOpensOn(String imei, String name) {
        TabActionActivity host = (TabActionActivity) app.followNext(10000);
        assertNotNull("tab host opened", host);
        CarMainActivity cars = (CarMainActivity) app.openTab(host, "cars");
        TextView card = cars.findViewById(R.id.pop_name);
        // The card's text is awaited because the device is chosen only after the tab opens.
        assertTrue(String.valueOf(card.getText()), app.waitFor(() -> card.isShown() && name.equals(card.getText().toString()), 15000));
        Device device = DeviceRepository.getInstance().getDeviceByImei(imei);
        LatLng target = mapOf(cars.getWindow().getDecorView()).getMap().getMapStatus().target;
        // The map's centre must lie within 0.01°, about 1.1 km of latitude, of the device's stored
        // position.
        assertEquals(device.state.lat, target.latitude, 0.01);
        assertEquals(device.state.lng, target.longitude, 0.01);
    }

    /**
     * Depth-first search that returns the first MapView in the view tree, or null if there is
     * none. A view that is not a ViewGroup ends the loop at once.
     */
    private static MapView mapOf(View v) {
        if (v instanceof MapView) {
            return (MapView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            MapView map = mapOf(((ViewGroup) v).getChildAt(i));
            if (map != null) {
                return map;
            }
        }
        return null;
    }

    @Test
    public void tappedRowsOpenTheMapOnTheirDevices() {
        Context context = RuntimeEnvironment.getApplication();
        int widgetId = shadowOf(AppWidgetManager.getInstance(context)).createWidget(WidgetProvider.class, R.layout.widget_main);
        RemoteViewsService.RemoteViewsFactory rows = loginAndShowList(widgetId);
        tapRow(context, widgetId, rows.getViewAt(0));
        assertMapOpensOn("868120000000001", "京A12345");
        // After "next", the factory is refreshed before the second row is read and tapped.
        next(context);
        rows.onDataSetChanged();
        tapRow(context, widgetId, rows.getViewAt(0));
        assertMapOpensOn("868120000000002", "京B67890");
    }

    private static String text(Context context, RemoteViews rv, int id) {
        // The RemoteViews is applied into a fresh FrameLayout parent only to read one TextView's
        // text.
        View v = rv.apply(context, new FrameLayout(context));
        return String.valueOf(((TextView) v.findViewById(id)).getText());
    }
}
