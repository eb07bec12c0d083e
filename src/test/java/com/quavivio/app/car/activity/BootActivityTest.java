/*
 * Starts BootActivity as the launcher does and checks where it leads. With an account saved in the
 * app database it logs in as that account; with none it enters as 体验用户. boot launches with the
 * MAIN/LAUNCHER intent and returns the next activity started within 20 seconds.
 */
package com.quavivio.app.car.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.quavivio.app.car.AppConstants;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.bean.Account;
import com.quavivio.app.framework.util.DesCipher;
import com.quavivio.app.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launcher logs in with the saved account, or enters as the trial user when none is saved. */
@RunWith(RobolectricTestRunner.class)
public class BootActivityTest {
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.close();
    }

    private Activity boot() {
        app.launch(BootActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        return app.followNext(20000);
    }

    @Test
    public void savedAccountLogsInAndReachesTheTabHost() {
        Account saved = new Account();
        saved.account = "demo";
        // The password is stored encrypted with DesCipher under the app's cipher key, not as plain
        // text.
        saved.password = new DesCipher().encrypt(AppConstants.getCipherKey(), "demo123");
        CarOnlineApp.mDb.insertAccount(saved);

        Activity next = boot();

        assertTrue(String.valueOf(next), next instanceof TabActionActivity);
        assertEquals("demo", CarOnlineApp.sAccount);
        // The server's request log must hold POSTs to both /api/1001 and /api/1002, so the login
        // really went over the network.
        assertTrue(app.server.requests.contains("POST /api/1001"));
        assertTrue(app.server.requests.contains("POST /api/1002"));
    }

    @Test
    public void withNoSavedAccountTheTrialUserEnters() {
        Activity next = boot();

        assertTrue(String.valueOf(next), next instanceof TabActionActivity);
        assertEquals("体验用户", CarOnlineApp.sAccount);
    }
}
