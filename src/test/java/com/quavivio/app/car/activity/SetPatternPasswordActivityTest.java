/*
 * Sets the pattern lock from the settings switch and checks it at the next start. openFromSettings
 * logs in with the given account, flips the toggle and waits for the pattern view to get a width
 * before any drawing. lockWith draws the same pattern twice, checks the lock preference is on,
 * then boots again and expects the other pattern to be refused and the set one to reach the tab
 * host. The last two tests cover a different second drawing and five wrong tries while turning the
 * lock off.
 */
package com.quavivio.app.car.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.quavivio.app.car.R;
import com.quavivio.app.framework.util.PreferenceUtils;
import com.quavivio.app.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** The pattern lock is set in the settings (drawn twice), then asked for when the app starts. */
@RunWith(RobolectricTestRunner.class)
public class SetPatternPasswordActivityTest {
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.close();
    }

    /** The user of account turns the lock on with the switch in Settings. */
    private SetPatternPasswordActivity openFromSettings(String account, String password) {
        Activity setting = MineScreens.tapRow(app, MineScreens.openMine(app, account, password), "设置");
        MineScreens.onScreen(setting.findViewById(R.id.toggle_pattern_lock)).performClick();
        SetPatternPasswordActivity set = (SetPatternPasswordActivity) app.followNext(5000);
        // Waits up to two seconds for layout; the wait's result is not asserted.
        app.waitFor(() -> set.patternView.getWidth() > 0, 2000);
        return set;
    }

    /** Sets pattern twice on account's Settings; at the next start only that pattern opens the app. */
    private void lockWith(String account, String password, int[] pattern, int[] other) {
        SetPatternPasswordActivity set = openFromSettings(account, password);
        MineScreens.draw(set.patternView, pattern);
        MineScreens.draw(set.patternView, pattern);
        assertTrue(set.isFinishing());
        // The set screen finishes with RESULT_OK after the second matching drawing.
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
        assertTrue(PreferenceUtils.getBoolean("pattern_lock_toggle", false));

        // With the preference on, the boot opens the lock screen instead of the tab host.
        ShowPatternPswdActivity lock = (ShowPatternPswdActivity) MineScreens.boot(app);
        app.waitFor(() -> lock.patternView.getWidth() > 0, 2000);
        MineScreens.draw(lock.patternView, other);
        // The wrong pattern leaves the lock screen open.
        assertFalse(lock.isFinishing());
        MineScreens.draw(lock.patternView, pattern);
        assertTrue(lock.isFinishing());
        assertEquals(TabActionActivity.class, app.followNext(2000).getClass());
    }

    @Test
    public void demosPatternLocksTheNextStart() {
        // Each test's wrong pattern is the other's right one, so each account's lock accepts only
        // the pattern set for it.
        lockWith("demo", "demo123", new int[] {0, 1, 2, 5, 8}, new int[] {6, 7, 8, 5});
    }

    @Test
    public void gongansOwnPatternLocksTheNextStart() {
        lockWith("gongan", "gongan123", new int[] {6, 7, 8, 5}, new int[] {0, 1, 2, 5, 8});
    }

    @Test
    public void aDifferentSecondDrawingSetsNoLock() {
        SetPatternPasswordActivity set = openFromSettings("demo", "demo123");
        MineScreens.draw(set.patternView, 0, 1, 2, 5, 8);
        MineScreens.draw(set.patternView, 6, 7, 8, 5);
        assertEquals(set.getString(R.string.rock_two_diff), ((TextView) set.findViewById(R.id.tv_pattern_tip)).getText().toString());
        assertFalse(set.isFinishing());
        // After a mismatch the preference stays off, so no lock is set.
        assertFalse(PreferenceUtils.getBoolean("pattern_lock_toggle", false));
    }

    @Test
    public void fiveWrongDrawingsWhileTurningTheLockOffCloseItForTheLogin() {
        Activity setting = MineScreens.tapRow(app, MineScreens.openMine(app, "demo", "demo123"), "设置");
        // The first pass turns the lock on and the second tries to turn it off.
        for (boolean on : new boolean[] {true, false}) {
            MineScreens.onScreen(setting.findViewById(R.id.toggle_pattern_lock)).performClick();
            SetPatternPasswordActivity set = (SetPatternPasswordActivity) app.followNext(5000);
            app.waitFor(() -> set.patternView.getWidth() > 0, 2000);
            // settingMode is true while a new lock is set and false when the screen asks for the
            // existing one.
            assertEquals(on, set.settingMode);
            // the lock is set by drawing twice; turning it off then asks for it, five tries at most
            for (int i = 0; i < (on ? 2 : 5); i++) {
                // While turning the lock off, 6, 7, 8, 5 differs from the set pattern 0, 1, 2, 5,
                // 8, so all five tries fail.
                MineScreens.draw(set.patternView, on ? new int[] {0, 1, 2, 5, 8} : new int[] {6, 7, 8, 5});
            }
            assertTrue(set.isFinishing());
        }
        // Five failures send the user to LoginActivity instead of turning the lock off, so the
        // preference is still on.
        assertEquals(LoginActivity.class, app.followNext(5000).getClass());
        assertTrue(PreferenceUtils.getBoolean("pattern_lock_toggle", false));
    }
}
