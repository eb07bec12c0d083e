/*
 * Tests the one-click login and registration screen reached from the tab host. open sets the SIM's
 * line-1 number on Robolectric's TelephonyManager shadow, boots from the launcher, takes the next
 * activity as the host and starts the screen from it, skipping any screens that open in between.
 * The first test starts with no number, retries after setting one, registers through the form and
 * then logs back in by password. The second uses 13800000006, which the server treats as an
 * account that must confirm, so the flow passes through OneClickLoginActivity before the tabs. The
 * static CarOnlineApp.sAccount and sToken hold the outcome that the assertions read.
 */
package com.quavivio.app.car.activity.local_phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.activity.BootActivity;
import com.quavivio.app.car.activity.LoginActivity;
import com.quavivio.app.car.activity.TabActionActivity;
import com.quavivio.app.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The one-click login and registration (OneClickLoginRegisterActivity, started as the
 * account-binding screen starts it) with the SIM's number set (none: a retry): a number that no
 * account has gets the registration form, and the account that must confirm its logins does so with OneClickLoginActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class OneClickLoginRegisterActivityTest {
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
     * with the SIM's number set to number, starts the one-click login from the launcher's host as the
     * account-binding screen starts it, and returns that screen
     */
    public static OneClickLoginRegisterActivity open(AppDriver app, String number) {
        // The number is set before anything launches, so it is in place when the screen looks it
        // up. A null number leaves it unset.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setLine1Number(number);
        app.launch(BootActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // followNext waits up to 20 s for the next activity; the boot's first successor is the
        // host that starts the screen.
        Activity host = app.followNext(20000);
        host.startActivity(new Intent(host, OneClickLoginRegisterActivity.class));
        Activity next;
        // Other activities may open between the start and the screen, and each is skipped. A null,
        // meaning nothing opened within 5 s, fails the test and shows that value.
        while (!((next = app.followNext(5000)) instanceof OneClickLoginRegisterActivity)) {
            assertTrue(String.valueOf(next), next != null);
        }
        return (OneClickLoginRegisterActivity) next;
    }

    /** with no number yet, the form stays hidden and a dialog offers a retry; retried with one, a number that no account has registers */
    @Test
    public void aNumberThatNoAccountHasRegistersAndLogsIn() {
        OneClickLoginRegisterActivity screen = open(app, null);
        EditText phone = screen.findViewById(R.id.et_phone_number);
        assertTrue(screen.findViewById(R.id.back_btn).isShown());
        assertFalse(phone.isShown());
        assertFalse(screen.findViewById(R.id.btn_register).isShown());
        AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("重试", retry.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // The number is set before retry is clicked, so the retry finds it.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setLine1Number("13700000099");
        retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(app.waitFor(() -> phone.isShown(), 20000));
        assertEquals("13700000099", phone.getText().toString());
        // The field is filled from the SIM and disabled, so registration uses that number and not
        // a typed one.
        assertFalse(phone.isEnabled());
        ((EditText) screen.findViewById(R.id.et_nickname)).setText("新车队");
        ((EditText) screen.findViewById(R.id.et_new_password)).setText("k3v9q");
        // The request count is recorded here so the next check can show that the refused password
        // sent no request.
        int asked = app.server.requests.size();
        screen.findViewById(R.id.btn_register).performClick();
        // The five-character password "k3v9q" is refused with the pwd_low toast, while the
        // six-character "k3v9q7" below is accepted.
        assertEquals(screen.getString(R.string.pwd_low), ShadowToast.getTextOfLatestToast());
        assertEquals(asked, app.server.requests.size());

        ((EditText) screen.findViewById(R.id.et_new_password)).setText("k3v9q7");
        screen.findViewById(R.id.btn_register).performClick();
        assertTrue(app.followNext(20000) instanceof TabActionActivity);
        // sAccount holds the registered number once the tabs open.
        assertEquals("13700000099", CarOnlineApp.sAccount);

        // the new account logs in again by its password
        LoginActivity login = app.launch(LoginActivity.class, new Intent().putExtra("fromBoot", false));
        ((EditText) login.findViewById(R.id.et_account)).setText("13700000099");
        ((EditText) login.findViewById(R.id.et_pass)).setText("k3v9q7");
        ((CompoundButton) login.findViewById(R.id.checkbox_statement)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(app.followNext(20000) instanceof TabActionActivity);
        // The nickname entered at registration comes back in the login's token.
        assertEquals("新车队", CarOnlineApp.sToken.name);
    }

    @Test
    public void theConfirmingAccountsNumberConfirmsTheLoginAndGoesOnToTheTabs() {
        open(app, "13800000006");
        assertTrue(app.followNext(20000) instanceof OneClickLoginActivity);
        // While the confirmation screen is up, sAccount reads "offline"; this is checked before
        // following on to the tabs.
        assertEquals("offline", CarOnlineApp.sAccount);
        assertTrue(app.followNext(20000) instanceof TabActionActivity);
        // Each entry in requests is stored as "METHOD path?method=…", so the verifyLogin call is
        // matched by its exact string.
        assertTrue(app.server.requests.contains("GET /1/auth/oneclick?method=verifyLogin"));
        assertEquals(0, CarOnlineApp.sToken.oneclick_verify);
    }
}
