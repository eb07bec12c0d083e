/*
 * Runs the violation query from the car list through to the result screen. openFromDetails walks
 * from the device card to the details screen and then to the query form. openForm also picks the
 * city through ProvinceList and CityList, passing each screen's result back by hand. query types
 * an engine number, submits it, and waits for WeizhangResult to swap its waiting text for the
 * answer. setUp gives each test a fresh AppDriver and tearDown closes it, so a server edit such as
 * the plate change in hebeiPlateFillsTheForm stays within its own test.
 */
package com.quavivio.app.car.weizhang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quavivio.app.car.R;
import com.quavivio.app.car.activity.CarListFragmentTest;
import com.quavivio.app.car.activity.CarMainActivity;
import com.quavivio.app.car.activity.CarMainActivityTest;
import com.quavivio.app.car.activity.DeviceInfoSingleActivity;
import com.quavivio.app.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The violation query of a car, from its details screen: the form takes the plate from the
 * device, the city is picked from the service's provinces and cities, and the result screen shows
 * what the violation service (the stand-in) holds for that car in that city.
 */
@RunWith(RobolectricTestRunner.class)
public class WeiZhangMainActivityTest {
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
     * Depth-first search for the first view that has this id and whose visible texts include text.
     * The root is checked before its children, so a matching container wins over a matching child.
     * Returns null when no view in the tree matches.
     */
    static View find(View root, int id, String text) {
        if (root.getId() == id && AppDriver.visibleTexts(root).contains(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), id, text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** taps the row of the list that shows name, once the list has loaded */
    private void tapRow(Activity screen, ListView list, String name) {
        // The adapter is set only once the list has loaded, so a null adapter or an empty list
        // keeps the wait going for up to 20 s.
        assertTrue(app.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 20000));
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built from the adapter rather than taken from the list's children, so
            // rows outside the visible area are still checked. The position i is passed as both
            // the position and the id.
            View row = adapter.getView(i, null, list);
            if (((TextView) row.findViewById(R.id.txt_name)).getText().toString().equals(name)) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        // Reached only when no row's txt_name equals name exactly. The message names the screen
        // that was searched.
        throw new AssertionError(name + " not in " + screen);
    }

    /** the query form of the device listed as 京A12345, from the device list and the car's details */
    private WeiZhangMainActivity openFromDetails() {
        CarMainActivity cars = CarMainActivityTest.openCars(app, "demo", "demo123");
        View list = cars.getWindow().getDecorView();
        // The car list fills in asynchronously, so the card is looked up again after the wait
        // instead of being carried out of the lambda.
        assertTrue(app.waitFor(() -> find(list, R.id.ll_car_info, "京A12345") != null, 20000));
        find(list, R.id.ll_car_info, "京A12345").performClick();
        DeviceInfoSingleActivity info = (DeviceInfoSingleActivity) app.followNext(5000);
        // Waits until a text from the loaded device details is on screen before tapping
        // layoutIllegal.
        assertTrue(app.waitFor(() -> AppDriver.visibleTexts(info.getWindow().getDecorView()).contains("2100-01-01"), 20000));
        info.findViewById(R.id.layoutIllegal).performClick();
        WeiZhangMainActivity form = (WeiZhangMainActivity) app.followNext(5000);
        return form;
    }

    /** 京A12345's query form, from the device list and the car's details, with 北京 picked as the city */
    private WeiZhangMainActivity openForm() {
        WeiZhangMainActivity form = openFromDetails();
        // The plate 京A12345 arrives split in two: its first character in shortNameText and the
        // rest in plateNumberEdit.
        assertEquals("京", form.shortNameText.getText().toString());
        assertEquals("A12345", form.plateNumberEdit.getText().toString());

        form.cityText.performClick();
        ProvinceList provinces = (ProvinceList) app.followNext(5000);
        tapRow(provinces, provinces.listView, "北京");
        CityList citys = (CityList) app.followNext(5000);
        tapRow(citys, citys.listView, "北京");
        // Tapping a city finishes CityList, and only a finishing screen has a result to hand back.
        assertTrue(citys.isFinishing());
        // Robolectric does not deliver activity results by itself, so they are passed back
        // innermost first: CityList's result to ProvinceList, then ProvinceList's result to the
        // form. In the other order the form would receive ProvinceList's result before
        // ProvinceList had one.
        shadowOf(provinces).receiveResult(shadowOf(provinces).getNextStartedActivityForResult().intent,
                shadowOf(citys).getResultCode(), shadowOf(citys).getResultIntent());
        assertTrue(provinces.isFinishing());
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent,
                shadowOf(provinces).getResultCode(), shadowOf(provinces).getResultIntent());
        assertEquals("北京", form.cityText.getText().toString());
        // 北京 asks for the engine number's last 6 characters and no frame number
        assertEquals("请输入发动机后6位", form.engineNumberEdit.getHint().toString());
        // row_chejia is the frame-number row; for this city it is GONE.
        assertEquals(View.GONE, form.findViewById(R.id.row_chejia).getVisibility());
        return form;
    }

    private WeizhangResult query(WeiZhangMainActivity form, String engineNo) {
        form.engineNumberEdit.setText(engineNo);
        form.findViewById(R.id.btn_query).performClick();
        // The result screen is started by the query button, so followNext returns it before its
        // answer has arrived.
        WeizhangResult result = (WeizhangResult) app.followNext(5000);
        // the query's thread posts its answer to the screen, which then replaces 查询中...
        assertTrue(app.waitFor(() -> result.queryResult != null && !"查询中...".equals(result.summaryText.getText().toString()), 20000));
        app.show(result);
        return result;
    }

    @Test
    public void demoCarShowsItsViolationsInTheCityAsked() {
        // "345678" is the last 6 characters the hint asks for. The summary counts only the
        // violations in the city asked for, not the one elsewhere.
        WeizhangResult result = query(openForm(), "345678");
        // the stand-in keeps three violations of 京A12345: two in 北京, one in 深圳
        assertEquals("共2条违章，扣6分，罚款350元", result.summaryText.getText().toString());
        // The list holds as many rows as the summary counts.
        assertEquals(2, result.listView.getAdapter().getCount());
        View first = result.listView.getAdapter().getView(0, null, result.listView);
        assertEquals("驾驶机动车违反道路交通信号灯通行的", ((TextView) first.findViewById(R.id.result_item_info)).getText().toString());
        assertEquals("京A12345", ((TextView) result.findViewById(R.id.result_chepai)).getText().toString());
    }

    @Test
    public void wrongEngineNumberGetsTheServiceRefusalAndNoList() {
        // An engine number the service does not accept gives its refusal text as the summary and
        // an empty adapter, not a null one.
        WeizhangResult result = query(openForm(), "000000");
        assertEquals("车辆信息有误，请核对车牌号、发动机号和车架号", result.summaryText.getText().toString());
        assertEquals(0, result.listView.getAdapter().getCount());
    }

    /** a Hebei plate (冀) fills the form's province and plate as well */
    @Test
    public void hebeiPlateFillsTheForm() {
        // Changes the first device's number in the server's state before any screen opens, so both
        // the list and the details load the new plate.
        CarListFragmentTest.state(app.server).getAsJsonArray("devices").get(0).getAsJsonObject().addProperty("number", "冀A12345");
        WeiZhangMainActivity form = openFromDetails();
        assertEquals("冀", form.shortNameText.getText().toString());
        assertEquals("A12345", form.plateNumberEdit.getText().toString());
    }
}
