/*
 * Tests the main login screen against the stub server's accounts. typeAndLogin launches the login
 * as not coming from boot, fills account and password, ticks the statement checkbox and taps
 * login. Tests then follow the next started activity and read CarOnlineApp's static session
 * fields. The cases cover a password login, an IMEI login as a single device, the server's error
 * toast, switching accounts followed by the trial user on the next start, and saved-account
 * suggestions filtered by the typed name.
 */
package com.quavivio.app.car.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

import com.quavivio.app.car.AppConstants;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.DeviceRepository;
import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.Account;
import com.quavivio.app.framework.util.DesCipher;
import com.quavivio.app.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Log in with account and password; a wrong password shows the server's message and code; logging out ends the automatic login. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.close();
    }

    private LoginActivity typeAndLogin(String account, String password) {
        // fromBoot false opens the login as a screen the user reached by hand.
        LoginActivity login = app.launch(LoginActivity.class, new Intent().putExtra("fromBoot", false));
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_pass)).setText(password);
        ((CompoundButton) login.findViewById(R.id.checkbox_statement)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void rightPasswordReachesTheTabHost() {
        typeAndLogin("demo", "demo123");

        Activity next = app.followNext(20000);

        assertTrue(String.valueOf(next), next instanceof TabActionActivity);
        assertEquals("demo", CarOnlineApp.sAccount);
    }

    @Test
    public void afterLoggingOutTheNextStartIsTheTrialUsersUntilTheUserLogsInAgain() {
        Activity account = MineScreens.tapRow(app, MineScreens.openMine(app), "账户信息");
        ListView rows = account.findViewById(android.R.id.list);
        // getChildAt counts only the rows laid out, so the switch button has to be in the last row
        // on screen.
        rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.btn_switch_account).performClick(); // 切换账户
        LoginActivity login = (LoginActivity) app.followNext(5000);
        assertEquals("demo", ((EditText) login.findViewById(R.id.et_account)).getText().toString()); // still in the list

        // Right after the switch, a new start opens the tab host as the trial user, not as demo.
        assertTrue(MineScreens.boot(app) instanceof TabActionActivity);
        assertEquals(CarOnlineApp.TRIAL_ACCOUNT, CarOnlineApp.sAccount);

        typeAndLogin("demo", "demo123");
        assertTrue(app.followNext(20000) instanceof TabActionActivity);
        // Statics live on within one test, so resetting the account to the trial user is how a
        // fresh process start is imitated.
        CarOnlineApp.sAccount = CarOnlineApp.TRIAL_ACCOUNT; // a new start of the app
        assertTrue(MineScreens.boot(app) instanceof TabActionActivity);
        // After demo logs in again, the start logs demo in by itself.
        assertEquals("demo", CarOnlineApp.sAccount);
    }

    /** as the login's help says: a single device logs in with its IMEI and the IMEI's last six digits, and sees that device */
    @Test
    public void imeiLogsInAsTheDevice() {
        // The password is the IMEI's last six digits: 868120000000002 gives 000002.
        typeAndLogin("868120000000002", "000002");

        assertTrue(app.followNext(20000) instanceof TabActionActivity);
        assertEquals("device", CarOnlineApp.loginType);
        // A device login loads exactly the one device, here the one named 京B67890.
        assertEquals(1, DeviceRepository.getInstance().getDeviceCount());
        assertEquals("京B67890", DeviceRepository.getInstance().getDeviceByImei("868120000000002").name);
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        typeAndLogin("demo", "wrong-pw");

        assertTrue(app.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 20000));
        // The toast joins the server's message and its status code.
        assertEquals("用户名或密码错误(StatusCode:20021)", ShadowToast.getTextOfLatestToast());
        // No activity is started within 500 ms, so the login screen stays.
        assertNull(app.followNext(500));
    }

    /** typing part of a saved login name lists only the saved accounts that match; a tap fills in that one and logs in */
    @Test
    public void savedAccountsMatchingTheTypedNameAreListedAndOneLogsIn() {
        // The passwords are stored encrypted with DesCipher under the app's cipher key, just as
        // MineScreens.logIn stores them.
        for (String[] a : new String[][] {{"demo", "demo123"}, {"arrears", "arrears123"}}) {
            Account saved = new Account();
            saved.account = a[0];
            saved.password = new DesCipher().encrypt(AppConstants.getCipherKey(), a[1]);
            CarOnlineApp.mDb.insertAccount(saved);
        }
        LoginActivity login = app.launch(LoginActivity.class, new Intent().putExtra("fromBoot", false));
        ((EditText) login.findViewById(R.id.et_account)).setText("arr");
        ListView saved = login.findViewById(R.id.lv_account);
        assertTrue(saved.isShown());
        assertEquals(1, saved.getAdapter().getCount());
        // Clicking position 0 picks the only suggestion; no row view is needed for that.
        saved.performItemClick(null, 0, 0);
        // Picking a saved account fills in its password in plain text.
        assertEquals("arrears123", ((EditText) login.findViewById(R.id.et_pass)).getText().toString());
        ((CompoundButton) login.findViewById(R.id.checkbox_statement)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(app.followNext(20000) instanceof TabActionActivity);
        assertEquals("arrears", CarOnlineApp.sAccount);
    }
}
