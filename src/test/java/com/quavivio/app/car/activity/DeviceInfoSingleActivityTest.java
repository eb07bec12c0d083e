/*
 * Tests the device details screen and the editor it opens, checking each save both on screen and
 * in the stub server's stored state. openDetails logs in as demo, finds the car list row that
 * shows 京A12345 with the recursive find, follows the details activity and checks its dates.
 * openNameEditor continues from there to the name editor. A save counts when the editor finishes
 * and the first entry of the server's "devices" array holds the new value; an empty name must be
 * refused, with the editor kept open and the stored name unchanged.
 */
package com.quavivio.app.car.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quavivio.app.car.R;
import com.quavivio.app.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A device's details open from the device list; its name is edited and saved on the server. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoSingleActivityTest {
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.close();
    }

    /** the view with this id that holds the text, under root */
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

    /** from the device list, the edit screen of 京A12345's name */
    private DeviceInfoUpdateActivity openNameEditor() {
        DeviceInfoSingleActivity info = openDetails();
        info.findViewById(R.id.layoutDevName).performClick();
        return (DeviceInfoUpdateActivity) app.followNext(5000);
    }

    /** from the device list, the details of 京A12345 */
    private DeviceInfoSingleActivity openDetails() {
        CarMainActivity cars = CarMainActivityTest.openCars(app, "demo", "demo123");
        View list = cars.listFragment.getView();
        // The list fills only after the server answers, so the row is awaited first; find runs
        // again below because the lambda's result is not kept.
        assertTrue(app.waitFor(() -> find(list, R.id.ll_car_info, "京A12345") != null, 10000));
        find(list, R.id.ll_car_info, "京A12345").performClick();
        DeviceInfoSingleActivity info = (DeviceInfoSingleActivity) app.followNext(5000);
        // The details are complete once the due date 2100-01-01 is visible; on a timeout the
        // message lists every visible text.
        assertTrue(AppDriver.visibleTexts(info.getWindow().getDecorView()).toString(), app.waitFor(() -> AppDriver.visibleTexts(info.getWindow().getDecorView()).contains("2100-01-01"), 5000));
        // Only a prefix is checked: "2023-11-1" accepts 2023-11-1 and any day from 2023-11-10 to
        // 2023-11-19.
        assertTrue(((TextView) info.findViewById(R.id.tv_enable_time_content)).getText().toString().startsWith("2023-11-1"));
        // its platform service runs to 2100: the due row says it never ends (it repeated its title 到期时间)
        assertEquals("永久有效", ((TextView) info.findViewById(R.id.textViewDueTo)).getText().toString());
        return info;
    }

    @Test
    public void editedNameIsSavedOnTheServer() {
        DeviceInfoUpdateActivity edit = openNameEditor();
        ((EditText) edit.findViewById(R.id.editTextView)).setText("京A新名");
        edit.findViewById(R.id.textViewSave).performClick();
        // Success is the editor finishing by itself; the toast is read only after that.
        assertTrue(app.waitFor(edit::isFinishing, 5000));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Entry 0 is the device edited here: the empty-name test shows that its stored name starts
        // out as 京A12345.
        assertEquals("京A新名", CarListFragmentTest.state(app.server).getAsJsonArray("devices").get(0)
                .getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void emptyNameIsRefusedAndTheEditorStays() {
        DeviceInfoUpdateActivity edit = openNameEditor();
        ((EditText) edit.findViewById(R.id.editTextView)).setText("");
        edit.findViewById(R.id.textViewSave).performClick();
        // Waiting for any toast first, and only then comparing its text, keeps a slow reply from
        // failing on the wrong message.
        assertTrue(app.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 5000));
        assertEquals("修改失败", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        // The stored name must still be the original one, so the refusal happens before anything
        // is saved.
        assertEquals("京A12345", CarListFragmentTest.state(app.server).getAsJsonArray("devices").get(0)
                .getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void aRemarkIsSavedAndShownInTheDetails() {
        DeviceInfoSingleActivity info = openDetails();
        // The remark row opens the same editor activity as the name row; only the field saved
        // differs.
        info.findViewById(R.id.layoutExtra).performClick();
        DeviceInfoUpdateActivity edit = (DeviceInfoUpdateActivity) app.followNext(5000);
        ((EditText) edit.findViewById(R.id.editTextView)).setText("夜间停车库");
        edit.findViewById(R.id.textViewSave).performClick();
        assertTrue(app.waitFor(edit::isFinishing, 5000));
        assertEquals("夜间停车库", CarListFragmentTest.state(app.server).getAsJsonArray("devices").get(0)
                .getAsJsonObject().get("deviceremark").getAsString());
        // After returning, the details must show the new remark within 3 s, so they refresh when
        // the editor closes.
        app.backTo(info);
        assertTrue(app.waitFor(() -> AppDriver.visibleTexts(info.getWindow().getDecorView()).contains("夜间停车库"), 3000));
    }
}
