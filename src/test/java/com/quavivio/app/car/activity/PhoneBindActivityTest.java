/*
 * Covers changing the bound phone, starting from the Mine tab's account info. The path runs
 * through the shown-phone screen, then a code that proves the old number, then the bind screen
 * that texts a code to the new number. Codes are read back from the stub server with
 * AccountPart.textedCode, so the waits end once the server has recorded a code for that number.
 * Other tests check that the bind screen leaves the service's callbacks once it is left, that a
 * malformed number is refused before any code is sent, and that BindPhoneNumActivity changes the
 * account's phone on the server only with the right code.
 */
package com.quavivio.app.car.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.start.AppDriver;
import com.quavivio.app.start.DeclaredActivity;
import com.quavivio.stub.server.AccountPart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The account settings' phone row shows the bound phone and changes it with a code texted to the new one. */
@RunWith(RobolectricTestRunner.class)
public class PhoneBindActivityTest {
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
     * Walks from the account row to PhoneBindActivity. The shown number must contain 138. The old
     * number's code is then requested, read from the server and entered, and the bind screen
     * follows within 20 seconds.
     */
    private PhoneBindActivity open() {
        Activity account = MineScreens.tapRow(app, MineScreens.openMine(app), "账户信息");
        PhoneShowActivity shown = (PhoneShowActivity) MineScreens.tapRow(app, account, "手机号");
        assertTrue(AppDriver.visibleTexts(shown.getWindow().getDecorView()).toString().contains("138"));
        shown.findViewById(R.id.phone_btn_change).performClick();
        PhoneUpdateAndDeleteActivity old = (PhoneUpdateAndDeleteActivity) app.followNext(5000);
        old.findViewById(R.id.old_code_btn).performClick(); // the old phone first proves itself
        assertTrue(app.waitFor(() -> AccountPart.textedCode(app.server, "13800000001") != null, 20000));
        // field finds the edit box by its hint text.
        MineScreens.field(old.getWindow().getDecorView(), "请输入验证码", false).setText(AccountPart.textedCode(app.server, "13800000001"));
        old.findViewById(R.id.old_btn_change).performClick();
        return (PhoneBindActivity) app.followNext(20000);
    }

    @Test
    public void theTextedCodeChangesTheBoundPhone() {
        PhoneBindActivity bind = open();
        MineScreens.field(bind.getWindow().getDecorView(), "请输入手机号码", false).setText("13900000002");
        bind.findViewById(R.id.change_code_btn).performClick();
        assertTrue(app.waitFor(() -> AccountPart.textedCode(app.server, "13900000002") != null, 20000));
        MineScreens.field(bind.getWindow().getDecorView(), "请输入验证码", false).setText(AccountPart.textedCode(app.server, "13900000002"));
        bind.findViewById(R.id.change_btn_change).performClick();

        // A correct code leads to PhoneResultActivity within 20 seconds.
        Activity result = app.followNext(20000);
        assertEquals(PhoneResultActivity.class, result.getClass());
        // the screens' back controls show
        assertNotNull(((ImageView) bind.findViewById(R.id.iv_back)).getDrawable());
        assertNotNull(((ImageView) result.findViewById(R.id.iv_back)).getDrawable());
        // CarOnlineApp.mPhone is static and holds the new number after a successful change.
        assertEquals("13900000002", CarOnlineApp.mPhone);
        assertTrue(bind.isFinishing());
    }

    /** the screen left by its back control no longer takes the device service's answers */
    @Test
    public void theLeftScreenLeavesTheServiceCallbacks() throws ReflectiveOperationException {
        PhoneBindActivity bind = open();
        bind.findViewById(R.id.iv_back).performClick();
        // destroyFinished takes the finished bind screen through destruction before the service's
        // map is inspected.
        app.destroyFinished();
        // The callbacks map is private, so reflection reads it. containsValue checks every key for
        // the bind screen.
        java.lang.reflect.Field callbacks = com.quavivio.app.car.service.DeviceService.class.getDeclaredField("callbacks");
        callbacks.setAccessible(true);
        assertFalse(((java.util.Map<?, ?>) callbacks.get(bind.phoneBindManager)).containsValue(bind));
    }

    @Test
    public void aMalformedNumberGetsNoCode() {
        PhoneBindActivity bind = open();
        ((EditText) bind.findViewById(R.id.change_edit_num)).setText("1390000");
        bind.findViewById(R.id.change_code_btn).performClick();

        assertEquals(bind.getString(R.string.act_tel_error), ShadowToast.getTextOfLatestToast());
        // A 300 ms pause gives any request time to reach the server before the test checks that no
        // code was texted.
        app.waitFor(() -> false, 300);
        assertNull(AccountPart.textedCode(app.server, "1390000"));
    }

    @Test
    public void bindPhoneNumSetsTheAccountsPhoneOnlyWithTheTextedCode() {
        MineScreens.logIn(app);
        Activity bind = DeclaredActivity.open(app, "com.quavivio.app.car.activity.BindPhoneNumActivity",
                new Intent().putExtra("account", "demo"));
        // The code field is kept so that both a wrong code and the right code can be entered in
        // turn.
        EditText code = MineScreens.field(bind.getWindow().getDecorView(), "请输入验证码", false);
        MineScreens.field(bind.getWindow().getDecorView(), "请输入手机号码", false).setText("13900000005");
        bind.findViewById(R.id.btn_phone_number).performClick();
        assertTrue(app.waitFor(() -> AccountPart.textedCode(app.server, "13900000005") != null, 10000));

        // The wrong code is shown the 验证码错误 toast, and the server's first account keeps
        // 13800000001.
        code.setText("000000");
        bind.findViewById(R.id.btn_confirm_bind).performClick();
        assertTrue(app.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("13800000001", CarListFragmentTest.state(app.server).getAsJsonArray("accounts").get(0)
                .getAsJsonObject().get("phone").getAsString());

        // Only the code the server texted to 13900000005 moves the account's phone to that number.
        code.setText(AccountPart.textedCode(app.server, "13900000005"));
        bind.findViewById(R.id.btn_confirm_bind).performClick();
        assertTrue(app.waitFor(() -> bind.getString(R.string.bind_phone_ok).equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("13900000005", CarListFragmentTest.state(app.server).getAsJsonArray("accounts").get(0)
                .getAsJsonObject().get("phone").getAsString());
    }
}
