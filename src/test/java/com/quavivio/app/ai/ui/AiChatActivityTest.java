package com.quavivio.app.ai.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.quavivio.app.car.AppConstants;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.activity.BootActivity;
import com.quavivio.app.car.bean.Account;
import com.quavivio.app.framework.util.DesCipher;
import com.quavivio.app.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** F2: a question to the assistant gets the streamed answer about the account's devices. */
@RunWith(RobolectricTestRunner.class)
public class AiChatActivityTest {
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
    public void questionGetsStreamedAnswer() {
        Account saved = new Account();
        saved.account = "demo";
        saved.password = new DesCipher().encrypt(AppConstants.getCipherKey(), "demo123");
        CarOnlineApp.mDb.insertAccount(saved);
        app.launch(BootActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        assertNotNull(app.followNext(20000));

        AiChatActivity chat = app.launch(AiChatActivity.class, new Intent());
        app.waitFor(() -> false, 1000); // the screen's session list loads first
        ((EditText) chat.findViewById(R.id.ai_et_input)).setText("我的设备在线吗");
        chat.findViewById(R.id.ai_btn_send).performClick();
        boolean answered = app.waitFor(() -> AppDriver.visibleTexts(chat.getWindow().getDecorView()).stream()
                .anyMatch(t -> t.startsWith("您的账户共有2台设备") && t.endsWith("。")), 30000);
        assertTrue(String.valueOf(AppDriver.visibleTexts(chat.getWindow().getDecorView())), answered);
        app.show(chat);
    }
}
