/*
 * Tests the inner login screen, opened through DeclaredActivity by its class name after the
 * launcher has run once. A wrong code must toast a failure, keep the screen and start nothing; the
 * right one toasts success, finishes the screen and opens the tab host. Logging the same account
 * in twice must still leave one entry in the saved-user list, which the action bar's right button
 * shows in a dialog.
 */
package com.quavivio.app.car.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.quavivio.app.car.R;
import com.quavivio.app.start.AppDriver;
import com.quavivio.app.start.DeclaredActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The inner (beta) login, started through its manifest entry: a user's name and code (password), checked by the server. */
@RunWith(RobolectricTestRunner.class)
public class LogInInnerActivityTest {
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.close();
    }

    private void logIn(Activity screen, String name, String code) {
        ((EditText) screen.findViewById(R.id.login_name)).setText(name);
        ((EditText) screen.findViewById(R.id.login_code)).setText(code);
        screen.findViewById(R.id.login_confirm).performClick();
    }

    @Test
    public void wrongCodeIsRefusedAndTheRightOneOpensTheTabs() {
        app.launch(BootActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // Following the boot consumes the screen the launcher starts, so later followNext calls
        // see only what the login starts.
        app.followNext(20000);
        Activity screen = DeclaredActivity.open(app, "com.quavivio.app.car.activity.LogInInnerActivity", new Intent());
        app.show(screen);

        logIn(screen, "demo", "demo124");
        assertTrue(app.waitFor(() -> "登录失败，请重试".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(screen.isFinishing());
        // getNextStartedActivity returns null only when the failed login queued no activity at
        // all.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        logIn(screen, "demo", "demo123");
        assertTrue(app.waitFor(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(screen.isFinishing());
        // Class equality demands the tab host itself, not a subclass.
        assertEquals(TabActionActivity.class, app.followNext(5000).getClass());
    }

    @Test
    public void anAccountLoggedInTwiceIsListedOnce() {
        app.launch(BootActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        app.followNext(20000);
        for (int i = 0; i < 2; i++) {
            Activity screen = DeclaredActivity.open(app, "com.quavivio.app.car.activity.LogInInnerActivity", new Intent());
            logIn(screen, "demo", "demo123");
            // Each pass waits for the login to finish and consumes the tab host it opens, so the
            // next pass starts from a clean queue.
            assertTrue(app.waitFor(screen::isFinishing, 10000));
            app.followNext(5000);
        }
        Activity screen = DeclaredActivity.open(app, "com.quavivio.app.car.activity.LogInInnerActivity", new Intent());
        screen.findViewById(R.id.actionbar_right).performClick();
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView_uers);
        // Two logins of demo must give one row.
        assertEquals(1, list.getAdapter().getCount());
    }
}
