/*
 * Covers the phone-verification screen through three entries: LoginBaseActivity.jumpToBindPhone
 * after a login whose token asks for a phone, the one-click login of an account that must bind,
 * and the SMS switch of a device that has no phone. Each path waits on the server. The form shows
 * its code button only after the bind way has arrived, the texted code is read back from the
 * server with AccountPart.textedCode, and success moves on to PhoneResultActivity. The tests that
 * use a saved account store demo with its password encrypted under AppConstants.getCipherKey, so
 * the boot from the launcher logs in as demo.
 */
package com.quavivio.app.car.activity.local_phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.quavivio.app.car.AppConstants;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.activity.BootActivity;
import com.quavivio.app.car.activity.PhoneResultActivity;
import com.quavivio.app.car.bean.Account;
import com.quavivio.app.car.bean.DeviceInfo;
import com.quavivio.app.car.bean.DeviceState;
import com.quavivio.app.framework.util.DesCipher;
import com.quavivio.app.start.AppDriver;
import com.quavivio.app.start.DeclaredActivity;
import com.quavivio.stub.server.AccountPart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The forced phone verification after a login (LoginBaseActivity.jumpToBindPhone): the server's
 * "captcha" way binds the phone with a texted code, its one-click way the SIM's number.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneVerifyActivityTest {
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
    public void theForcedBindTakesTheTextedCode() {
        Account saved = new Account();
        saved.account = "demo";
        // The password is saved in the same encrypted form the app stores, so the boot can read it
        // back and log in as demo.
        saved.password = new DesCipher().encrypt(AppConstants.getCipherKey(), "demo123");
        CarOnlineApp.mDb.insertAccount(saved);
        app.launch(BootActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        Activity host = app.followNext(20000);
        CarOnlineApp.sToken.popup_bindphone = 1; // what a login answer asking for a phone carries
        // The assertion requires jumpToBindPhone to report that it acted on popup_bindphone = 1.
        assertTrue(LoginBaseActivity.jumpToBindPhone(host));
        Activity next;
        while (!((next = app.followNext(5000)) instanceof PhoneVerifyActivity)) {
            assertTrue(String.valueOf(next), next != null); // the tab host's own screens first
        }
        PhoneVerifyActivity verify = (PhoneVerifyActivity) next;
        // the server's bind way (queryBondPhoneWay) sets up the form: its title, the code button and no cancel
        TextView title = verify.findViewById(R.id.change_txt1);
        // The title and the code button are both awaited because the server's bind-way answer sets
        // them, not the screen's creation.
        assertTrue(app.waitFor(() -> verify.getString(R.string.phone_bind_title).equals(title.getText().toString())
                && verify.findViewById(R.id.change_code_btn).getVisibility() == View.VISIBLE, 20000));
        assertEquals(View.GONE, verify.findViewById(R.id.change_btn_cancel).getVisibility()); // forced: no way round

        ((EditText) verify.findViewById(R.id.change_edit_num)).setText("13900000003");
        verify.findViewById(R.id.change_code_btn).performClick();
        // Polls until the server has recorded a code for this number; that same code is then typed
        // in.
        assertTrue(app.waitFor(() -> AccountPart.textedCode(app.server, "13900000003") != null, 20000));
        ((EditText) verify.findViewById(R.id.change_edit_code)).setText(AccountPart.textedCode(app.server, "13900000003"));
        verify.findViewById(R.id.change_btn_change).performClick();

        // Success moves on to PhoneResultActivity, and CarOnlineApp.mPhone then holds the bound
        // number.
        assertEquals(PhoneResultActivity.class, app.followNext(20000).getClass());
        assertEquals("13900000003", CarOnlineApp.mPhone);
    }

    /** the login's gate: "bindphone" logging in by its number (one-click) binds that number by the server's one-click way */
    @Test
    public void theOneClickWayBindsTheSimsNumberAfterTheLogin() {
        // With 13800000011 as the SIM number, the login opens PhoneVerifyActivity, which binds
        // that number without any typing.
        OneClickLoginRegisterActivityTest.open(app, "13800000011");
        assertTrue(app.followNext(20000) instanceof PhoneVerifyActivity);
        assertEquals(PhoneResultActivity.class, app.followNext(20000).getClass());
        assertTrue(app.server.requests.contains("GET /GetDataService?method=bindPhoneByOneClick"));
        assertEquals("13800000011", CarOnlineApp.mPhone);
        // After the bind, the token's popup_bindphone is cleared to 0.
        assertEquals(0, CarOnlineApp.sToken.popup_bindphone);
    }

    /** the SMS switch of a device's first alarm type, in its alarm settings (started through the manifest) */
    private ToggleButton smsSwitch(Activity settings) {
        // Rows are bound asynchronously, so this polls until a visible row holds a tb_switch_sms.
        // The one-element array lets the lambda keep the view it finds, and the loop stops at the
        // first row that has one.
        RecyclerView list = (RecyclerView) settings.findViewById(R.id.app_type_recyclerView);
        View[] found = new View[1];
        assertTrue(app.waitFor(() -> {
            for (int i = 0; i < list.getChildCount() && found[0] == null; i++) {
                found[0] = list.getChildAt(i).findViewById(R.id.tb_switch_sms);
            }
            return found[0] != null;
        }, 10000));
        return (ToggleButton) found[0];
    }

    @Test
    public void aDeviceWithoutPhoneGetsOneByTextedCodeBeforeItsSmsAlarms() {
        Account saved = new Account();
        saved.account = "demo";
        saved.password = new DesCipher().encrypt(AppConstants.getCipherKey(), "demo123");
        CarOnlineApp.mDb.insertAccount(saved);
        app.launch(BootActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        app.followNext(20000);
        DeviceInfo device = new DeviceInfo();
        device.imei = "868120000000003"; // the sub-account's car: no phone for its alarms
        device.dev_type = "4G05A";
        device.state = new DeviceState();
        // The alarm settings are started by their manifest name, with the device passed in
        // device_data.
        Activity settings = DeclaredActivity.open(app, "com.quavivio.app.car.activity.alarm.AlarmTypeAppActivity",
                new Intent().putExtra("device_data", device));
        smsSwitch(settings).performClick();
        // Turning SMS on for a device with no phone opens the verification screen at once.
        PhoneVerifyActivity verify = (PhoneVerifyActivity) app.followNext(5000);
        assertTrue(app.waitFor(() -> verify.findViewById(R.id.change_code_btn).getVisibility() == View.VISIBLE, 10000));

        ((EditText) verify.findViewById(R.id.change_edit_num)).setText("13900000013");
        verify.findViewById(R.id.change_code_btn).performClick();
        assertTrue(app.waitFor(() -> AccountPart.textedCode(app.server, "13900000013") != null, 20000));
        ((EditText) verify.findViewById(R.id.change_edit_code)).setText("000000");
        verify.findViewById(R.id.change_btn_change).performClick();
        assertTrue(app.waitFor(() -> ShadowToast.showedToast("10002,验证码错误"), 10000));
        assertTrue(!verify.isFinishing());
        ((EditText) verify.findViewById(R.id.change_edit_code)).setText(AccountPart.textedCode(app.server, "13900000013"));
        verify.findViewById(R.id.change_btn_change).performClick();
        Activity result = app.followNext(20000);
        assertEquals(PhoneResultActivity.class, result.getClass());
        // This entry binds the device's phone, so it is kept in mDevicePhone rather than mPhone.
        assertEquals("13900000013", CarOnlineApp.mDevicePhone);

        // back in the alarm settings, the device's phone now lets its SMS alarms on
        result.findViewById(R.id.result_btn_ok).performClick();
        // backTo returns to the settings, which load again on their return.
        app.backTo(settings);
        // the settings load again on their return and hold the device's new phone (without it the switch asks for one)
        assertTrue(app.waitFor(() -> "13900000013".equals(org.robolectric.util.ReflectionHelpers.getField(settings, "phone")), 10000));
        // Counting requests first means only a setAlarmPush sent by this click is looked for.
        int asked = app.server.requests.size();
        smsSwitch(settings).performClick();
        assertTrue(app.waitFor(() -> app.server.requests.subList(asked, app.server.requests.size())
                .contains("POST /1/tool/alarm?method=setAlarmPush"), 10000));
        // Now that the device has a phone, the switch stays on.
        assertTrue(smsSwitch(settings).isChecked());
    }
}
