package com.quavivio.app.car.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.quavivio.app.car.R;
import com.quavivio.app.start.AppDriver;
import com.quavivio.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** B2: the device list counts its devices by status, filters by status and searches by name. */
@RunWith(RobolectricTestRunner.class)
public class CarListFragmentTest {
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.close();
    }

    /** the server stand-in's state (seed.json plus what the calls changed) */
    static JsonObject state(StubServer server) {
        try {
            java.lang.reflect.Field f = StubServer.class.getDeclaredField("state");
            f.setAccessible(true);
            return (JsonObject) f.get(server);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void statusFiltersCountAndSearchNarrowsTheList() {
        state(app.server).getAsJsonObject("positions").getAsJsonObject("868120000000002").addProperty("online", false);
        CarMainActivity cars = CarMainActivityTest.openCars(app, "demo", "demo123");
        View list = cars.listFragment.getView();
        assertTrue(app.waitFor(() -> AppDriver.visibleTexts(list).contains("离线(1)"), 10000));
        List<String> texts = AppDriver.visibleTexts(list);
        assertTrue(texts.toString(), texts.contains("全部(2)") && texts.contains("在线(1)"));

        ((RadioButton) list.findViewById(R.id.rb_offline)).setChecked(true);
        app.waitFor(() -> false, 300);
        texts = AppDriver.visibleTexts(list);
        assertTrue(texts.toString(), texts.contains("京B67890") && !texts.contains("京A12345"));

        ((RadioButton) list.findViewById(R.id.rb_all)).setChecked(true);
        ((EditText) list.findViewById(R.id.autoShowTvList)).setText("a123");
        app.waitFor(() -> false, 300);
        texts = AppDriver.visibleTexts(list);
        assertTrue(texts.toString(), texts.contains("京A12345"));
        assertFalse(texts.toString(), texts.contains("京B67890"));
    }
}
