/*
 * Drives the cut oil/electricity screen end to end through an AppDriver, whose stub server keeps
 * the request log that the assertions read. openCut reaches the screen the way the command page
 * does: it calls the WebView's "android" bridge object directly, follows the started activity, and
 * waits until the screen's layout shows and all three cut commands are filled. One test sends a
 * cut and waits for the polled answer to switch the screen to its after-cut layout. The other
 * forces the no-GPS path and checks that a wrong SMS code leaves the verify dialog open and the
 * device's oil/electricity status unchanged.
 */
package com.quavivio.app.car.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.callback.IWebViewClickCallback;
import com.quavivio.app.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The cut page sends cut oil/electricity, polls the device's answer and shows it; a wrong SMS code is refused. */
@RunWith(RobolectricTestRunner.class)
public class DeviceCutActivityTest {
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
        // With the choreographer paused, frame callbacks are not run at once but only as the
        // looper's clock moves, so screens posting animations do not run ahead of the test.
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() {
        // Every test gets a new driver from setUp, and this ends it.
        app.close();
    }

    /** monitor → commands page → its "断油电" button (the page's bridge) → the cut page, loaded */
    private DeviceCutActivity openCut() throws Exception {
        // getJavascriptInterface returns the object the page registered under the name "android";
        // calling clickAndroid on it does what the page's script does on the button tap, without
        // running any JavaScript.
        WebView web = CommandListWebActivityTest.openCommandPage(app).findViewById(R.id.webview);
        ((IWebViewClickCallback) shadowOf(web).getJavascriptInterface("android")).clickAndroid();
        DeviceCutActivity cut = (DeviceCutActivity) app.followNext(15000);
        // The screen can only send once the scroll layout is visible and all three commands have
        // come back from the server, so all four conditions are awaited together.
        boolean loaded = app.waitFor(() -> cut.svLayout.getVisibility() == View.VISIBLE && cut.cutCommand != null
                && cut.cutCommandOn != null && cut.cutCommandOff != null, 15000);
        // If loading times out, the message shows the layout's visibility, the command, every
        // server request and the last toast, which tells how far loading got.
        assertTrue(cut.svLayout.getVisibility() + " " + cut.cutCommand + " " + app.server.requests + " " + ShadowToast.getTextOfLatestToast(), loaded);
        return cut;
    }

    @Test
    public void cutIsSentAndTheDevicesAnswerShown() throws Exception {
        DeviceCutActivity cut = openCut();
        assertEquals(getString(R.string.cut_car_begin), cut.btnCutAction.getText().toString());
        cut.btnCutAction.performClick();
        // The tip switches to "order in progress" on the click itself, before any answer from the
        // device.
        assertEquals(getString(R.string.cut_car_order_ing), cut.tvOrderTips.getText().toString());
        // the answer "断油电成功" is polled, then the new state (cut) is shown with the restore action
        assertTrue(app.waitFor(() -> cut.llCutAfter.getVisibility() == View.VISIBLE, 20000));
        assertEquals(getString(R.string.cur_car_tip2), cut.tvCutTips.getText().toString());
        // The log must hold at least one get_response poll, so the shown state came from polling.
        assertTrue(app.server.requests.contains("GET /1/tool/order?method=get_response"));
    }

    @Test
    public void forcedCutWithWrongCodeIsRefused() throws Exception {
        DeviceCutActivity cut = openCut();
        // the device reports no GPS signal (level 01): a cut then needs the forced cut with an SMS code
        cut.device.getState().setStatus("0000000000000000000000" + "01");
        // The forced cut texts a code to the account's phone, so the test waits until the app
        // holds a non-empty phone number.
        assertTrue(app.waitFor(() -> CarOnlineApp.mPhone != null && CarOnlineApp.mPhone.length() > 0, 10000));
        cut.btnCutAction.performClick();
        // getLatestDialog is looked up again for each tap, so the second tap reaches whatever
        // dialog the first one opened, and the dialog after that is the verify dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cut_oil_elec).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cut_oil_elec).performClick();
        Dialog verify = ShadowDialog.getLatestDialog();
        ((EditText) verify.findViewById(R.id.pay_code_edit)).setText("000000");
        // No submit button is tapped: the refusal toast has to follow from entering the six digits
        // alone.
        assertTrue(app.waitFor(() -> "验证码错误,请重试!".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(verify.isShowing());
        // Status 1 is the value read before the attempt, so the refused code must leave the
        // device's state untouched.
        assertEquals(1, cut.device.getState().getOilelec_status());
    }

    private static String getString(int id) {
        // Expected texts come from the same resources the app uses, so the asserts do not depend
        // on the wording of the strings.
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
    }
}
