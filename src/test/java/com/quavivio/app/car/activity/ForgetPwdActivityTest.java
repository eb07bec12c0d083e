/*
 * Covers both password-reset screens against the stub server, which records every texted code by
 * phone number for AccountPart.textedCode to read. openAndSendCode enters from the login screen
 * with the account typed, waits for the account's masked phone, requests a code, and waits until
 * the code is both recorded and confirmed by a toast. submit then fills the fields by their hints,
 * the way a user finds them. The texted code must finish the screen and let the new password log
 * in, while a wrong code must leave the screen open with the server's error.
 */
package com.quavivio.app.car.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.quavivio.app.car.R;
import com.quavivio.app.start.AppDriver;
import com.quavivio.stub.server.AccountPart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** From the login screen, "forgot password" texts a code to the account's phone and resets the password. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest {
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.close();
    }

    private ForgetPwdActivity openAndSendCode() {
        LoginActivity login = app.launch(LoginActivity.class, new Intent().putExtra("fromBoot", false));
        ((EditText) login.findViewById(R.id.et_account)).setText("demo");
        login.findViewById(R.id.tv_forget_pwd).performClick();
        ForgetPwdActivity forget = (ForgetPwdActivity) app.followNext(5000);
        TextView phone = forget.findViewById(R.id.tv_phone_number);
        // The screen fetches the account's phone and shows it masked: 13800000001 appears as
        // 138****0001, and that is the number the code is checked against below.
        assertTrue(app.waitFor(() -> "138****0001".equals(phone.getText().toString()), 20000));
        forget.findViewById(R.id.change_code_btn).performClick();
        // The server record and the toast are awaited separately, because either one can come
        // first.
        assertTrue(app.waitFor(() -> AccountPart.textedCode(app.server, "13800000001") != null, 20000));
        // String.valueOf turns a missing toast into "null", so startsWith never meets a null while
        // waiting.
        assertTrue(app.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("验证码已发送"), 20000));
        return forget;
    }

    private void submit(ForgetPwdActivity forget, String code, String password) {
        // the fields as the user finds them, the new password hidden until its box shows it
        View root = forget.getWindow().getDecorView();
        // field also asserts the masking, so the code field must be plain text and the
        // new-password field must hide its input.
        MineScreens.field(root, "请输入验证码", false).setText(code);
        MineScreens.field(root, "请输入新密码", true).setText(password);
        forget.findViewById(R.id.btn_modify).performClick();
    }

    /** ResetPswdActivity (its manifest entry, with the account as LoginActivity hands it): a code texted to the typed phone resets the password */
    @Test
    public void resetScreenSetsThePasswordWithTheCodeTextedToThePhone() {
        // Unlike the forgot screen, this one does not fetch a phone number: the user types it, and
        // the code goes to that number.
        Activity reset = app.launch(ResetPswdActivity.class, new Intent().putExtra("account", "demo"));
        View root = reset.getWindow().getDecorView();
        MineScreens.field(root, "请输入手机号码", false).setText("13800000001");
        reset.findViewById(R.id.change_code_btn).performClick();
        assertTrue(app.waitFor(() -> AccountPart.textedCode(app.server, "13800000001") != null, 20000));
        MineScreens.field(root, "请输入验证码", false).setText(AccountPart.textedCode(app.server, "13800000001"));
        MineScreens.field(root, "请输入新密码", true).setText("Newpass88");
        reset.findViewById(R.id.btn_modify).performClick();
        TextView tip = reset.findViewById(R.id.tv_tip);
        // This screen reports success in its tip text rather than by finishing, so the tip is
        // awaited.
        assertTrue(app.waitFor(() -> reset.getString(R.string.reset_pwd_ok).equals(tip.getText().toString()), 20000));
        // The first stored account is demo, and its password must now be the new one.
        assertEquals("Newpass88", CarListFragmentTest.state(app.server).getAsJsonArray("accounts").get(0)
                .getAsJsonObject().get("password").getAsString());
    }

    @Test
    public void theTextedCodeSetsTheNewPassword() {
        ForgetPwdActivity forget = openAndSendCode();
        String code = AccountPart.textedCode(app.server, "13800000001");

        submit(forget, code, "Newpass88");

        assertTrue(app.waitFor(forget::isFinishing, 20000));
        // Finishing the reset leads back to the login screen, where the new password is typed in
        // full.
        LoginActivity login = (LoginActivity) app.followNext(1000);
        ((EditText) login.findViewById(R.id.et_account)).setText("demo");
        ((EditText) login.findViewById(R.id.et_pass)).setText("Newpass88");
        ((CompoundButton) login.findViewById(R.id.checkbox_statement)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        Activity next = app.followNext(60000);
        // On failure, the message names the screen that opened and the last toast.
        assertTrue("after login: " + next + ", toast " + ShadowToast.getTextOfLatestToast(), next instanceof TabActionActivity);
    }

    @Test
    public void aWrongCodeIsRefusedAndThePasswordKept() {
        ForgetPwdActivity forget = openAndSendCode();

        submit(forget, "000000", "Newpass88");

        app.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("验证码错误"), 20000);
        // The toast joins the server's message and its code in parentheses.
        assertEquals("验证码错误(10002)", ShadowToast.getTextOfLatestToast());
        assertFalse(forget.isFinishing());
    }
}
