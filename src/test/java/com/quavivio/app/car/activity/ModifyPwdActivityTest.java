/*
 * Drives the password change from the Mine tab through the account screen against the stub server.
 * openWithCode asks for a code and waits until the server holds one for the bound phone and the
 * sent toast shows. submit then reads that code back from the server, fills it with the two new
 * passwords and presses modify, so it must follow openWithCode. One test submits matching
 * passwords and checks the screen closes, the code is spent and the next boot reaches the tab host
 * as demo; the other submits a mismatch and checks nothing was sent.
 */
package com.quavivio.app.car.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.start.AppDriver;
import com.quavivio.stub.server.AccountPart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The account settings (the Mine tab's account row) change the password with a code texted to the bound phone; the next start logs in with it. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPwdActivityTest {
    /**
     * Built in setUp and closed in tearDown, so each test starts with its own server state and
     * screens.
     */
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.close();
    }

    /** the password change of the Mine tab's account settings, with the code texted */
    static ModifyPwdActivity openWithCode(AppDriver app, TabMineActivity mine) {
        Activity account = MineScreens.tapRow(app, mine, "账户信息");
        ModifyPwdActivity modify = (ModifyPwdActivity) MineScreens.tapRow(app, account, "修改密码");
        modify.findViewById(R.id.change_code_btn).performClick();
        // Both waits are needed: the server holding a code shows the request arrived, and the
        // toast shows the screen handled the reply. submit reads this same code from the server.
        assertTrue(app.waitFor(() -> AccountPart.textedCode(app.server, "13800000001") != null, 20000));
        assertTrue(app.waitFor(() -> modify.getString(R.string.validate_has_send).equals(ShadowToast.getTextOfLatestToast()), 20000));
        return modify;
    }

    static void submit(AppDriver app, ModifyPwdActivity modify, String password, String repeat) {
        View root = modify.getWindow().getDecorView();
        // The code is read from the server again when submitting rather than passed in, so it is
        // the one the server currently holds for the bound phone.
        MineScreens.field(root, "请输入验证码", false).setText(AccountPart.textedCode(app.server, "13800000001"));
        MineScreens.field(root, "请输入新密码", true).setText(password);
        MineScreens.field(root, "请再次输入新密码", true).setText(repeat);
        modify.findViewById(R.id.btn_modify).performClick();
    }

    @Test
    public void theNewPasswordIsSetWithTheTextedCode() {
        ModifyPwdActivity modify = openWithCode(app, MineScreens.openMine(app));
        submit(app, modify, "Newpass88", "Newpass88");

        assertTrue(app.waitFor(modify::isFinishing, 20000));
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(null, AccountPart.textedCode(app.server, "13800000001")); // the code was spent

        // the next start of the app logs in with the saved login, which now holds the new password
        CarOnlineApp.sAccount = CarOnlineApp.TRIAL_ACCOUNT;
        // Empties the queue of started activities so that only screens started by the boot below
        // remain to be followed.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens that this session started
        }
        assertTrue(MineScreens.boot(app) instanceof TabActionActivity);
        // sAccount was reset to the trial account just above, so reading demo here shows the boot
        // logged in with the saved login.
        assertEquals("demo", CarOnlineApp.sAccount);
    }

    @Test
    public void mismatchedNewPasswordsAreNotSent() {
        ModifyPwdActivity modify = openWithCode(app, MineScreens.openMine(app));
        submit(app, modify, "Newpass88", "Newpass89");

        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(modify.isFinishing());
        // The code is still held, so the mismatch was caught before any request that would have
        // spent it.
        assertTrue(AccountPart.textedCode(app.server, "13800000001") != null);
    }
}
