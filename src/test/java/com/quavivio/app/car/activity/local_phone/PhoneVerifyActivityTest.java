package com.quavivio.app.car.activity.local_phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.quavivio.app.car.AppConstants;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.activity.BootActivity;
import com.quavivio.app.car.activity.PhoneResultActivity;
import com.quavivio.app.car.bean.Account;
import com.quavivio.app.framework.util.DesCipher;
import com.quavivio.app.start.AppDriver;
import com.quavivio.stub.server.AccountPart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A4: the forced phone verification after a login (LoginBaseActivity.jumpToBindPhone): the carrier
 * one-click SDK gives no token here, so the server's "captcha" way binds the phone with a texted code.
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
        saved.password = new DesCipher().encrypt(AppConstants.getCipherKey(), "demo123");
        CarOnlineApp.mDb.insertAccount(saved);
        app.launch(BootActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        Activity host = app.followNext(20000);
        CarOnlineApp.sToken.popup_bindphone = 1; // what a login answer asking for a phone carries
        assertTrue(LoginBaseActivity.jumpToBindPhone(host));
        Activity next;
        while (!((next = app.followNext(5000)) instanceof PhoneVerifyActivity)) {
            assertTrue(String.valueOf(next), next != null); // the tab host's own screens first
        }
        PhoneVerifyActivity verify = (PhoneVerifyActivity) next;
        assertTrue(app.waitFor(() -> verify.findViewById(R.id.change_code_btn).getVisibility() == View.VISIBLE, 20000));
        assertEquals(View.GONE, verify.findViewById(R.id.change_btn_cancel).getVisibility()); // forced: no way round

        ((EditText) verify.findViewById(R.id.change_edit_num)).setText("13900000003");
        verify.findViewById(R.id.change_code_btn).performClick();
        assertTrue(app.waitFor(() -> AccountPart.textedCode(app.server, "13900000003") != null, 20000));
        ((EditText) verify.findViewById(R.id.change_edit_code)).setText(AccountPart.textedCode(app.server, "13900000003"));
        verify.findViewById(R.id.change_btn_change).performClick();

        assertEquals(PhoneResultActivity.class, app.followNext(20000).getClass());
        assertEquals("13900000003", CarOnlineApp.mPhone);
    }
}
