/*
 * Shared navigation for the account tests. logIn stores an account in the app database, with its
 * password encrypted under the app's cipher key, and boot starts the launcher and follows the
 * screen it opens; openMine then switches the tab host to the Mine tab. The other helpers act as a
 * user would: tapRow finds a list row by its title, field finds a visible input by its hint and
 * checks whether it hides its text, onScreen asserts that a view is fully scrolled into view, and
 * draw sends a touch path across a 3x3 pattern grid.
 */
package com.quavivio.app.car.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quavivio.app.car.AppConstants;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.bean.Account;
import com.quavivio.app.framework.util.DesCipher;
import com.quavivio.app.start.AppDriver;

/** The way the account tests reach their screens: the saved account logs in, the Mine tab opens, a row is tapped. */
final class MineScreens {
    private MineScreens() {
    }

    /** Saves demo's account, starts the launcher and follows it to the tab host. */
    static TabActionActivity logIn(AppDriver app) {
        return logIn(app, "demo", "demo123");
    }

    static TabActionActivity logIn(AppDriver app, String account, String password) {
        Account saved = new Account();
        saved.account = account;
        saved.password = new DesCipher().encrypt(AppConstants.getCipherKey(), password);
        // The account is stored before the launcher starts, so the start finds it already saved.
        CarOnlineApp.mDb.insertAccount(saved);
        return (TabActionActivity) boot(app);
    }

    /** Starts the launcher and returns the screen it opens. */
    static Activity boot(AppDriver app) {
        app.launch(BootActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // The 20 s wait covers the launcher and any automatic login it starts.
        return app.followNext(20000);
    }

    static TabMineActivity openMine(AppDriver app) {
        return openMine(app, "demo", "demo123");
    }

    static TabMineActivity openMine(AppDriver app, String account, String password) {
        return (TabMineActivity) app.openTab(logIn(app, account, password), TabActionActivity.TAB_MINE);
    }

    /** Scrolls v into its window as the user would and fails unless all of it then shows there; returns v. */
    static View onScreen(View v) {
        // Passing true as immediate asks the ancestors to scroll without animation, so the check
        // below sees the final position.
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        Rect shown = new Rect();
        // The check fails if the view is hidden, has zero height, is not visible at all, or is
        // clipped: a 100 px tall view with only 60 px inside the window gives a shown height of 60
        // and fails.
        if (!v.isShown() || v.getHeight() == 0 || !v.getGlobalVisibleRect(shown)
                || shown.height() != v.getHeight() || shown.width() != v.getWidth()) {
            throw new AssertionError("not on screen: " + v + " " + AppDriver.visibleTexts(v) + " shown " + shown);
        }
        return v;
    }

    /** Taps the row of a list on screen that shows title, and returns the screen it opens. */
    static Activity tapRow(AppDriver app, Activity screen, String title) {
        final View[] row = new View[1];
        // The one-slot array lets the lambda keep the row it found; the search repeats for up to 5
        // s while the list loads.
        app.waitFor(() -> (row[0] = rowOf(screen.getWindow().getDecorView(), title)) != null, 5000);
        if (row[0] == null) {
            throw new AssertionError("no row " + title + " in " + AppDriver.visibleTexts(screen.getWindow().getDecorView()));
        }
        row[0].performClick();
        return app.followNext(5000);
    }

    private static View rowOf(View v, String title) {
        // The title must equal the trimmed text exactly, so a partial match never counts.
        if (v instanceof TextView && title.equals(((TextView) v).getText().toString().trim())) {
            View row = v;
            // The walk climbs to the child directly under a ListView. A title outside any list
            // yields null here, and the search then goes on with the siblings.
            while (row.getParent() instanceof View && !(row.getParent() instanceof ListView)) {
                row = (View) row.getParent();
            }
            return row.getParent() instanceof ListView ? row : null;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = rowOf(((ViewGroup) v).getChildAt(i), title);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /** the field that the screen names by hint, as the user finds it; a password field hides what is typed */
    static EditText field(View v, String hint, boolean password) {
        // Only shown fields are considered; String.valueOf turns a missing hint into "null", which
        // no real hint equals.
        if (v instanceof EditText && v.isShown() && hint.equals(String.valueOf(((EditText) v).getHint()))) {
            // A field with the right hint but the wrong masking fails the test instead of being
            // skipped.
            org.junit.Assert.assertEquals(password, ((EditText) v).getTransformationMethod() instanceof PasswordTransformationMethod);
            return (EditText) v;
        }
        // The instanceof test in the loop condition means leaf views loop zero times.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText f = field(((ViewGroup) v).getChildAt(i), hint, password);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /** Drags a finger over the points (0-8, row by row) of a 3x3 pattern grid, then lifts it. */
    static void draw(View grid, int... points) {
        // A cell is a third of the shorter side: a 300x450 grid gives 100, and point 5 (column 2,
        // row 1) is touched at x 250, y 150.
        float cell = Math.min(grid.getWidth(), grid.getHeight()) / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            float x = (points[i] % 3 + 0.5f) * cell, y = (points[i] / 3 + 0.5f) * cell;
            // The first point presses down and every later one moves; the finger lifts at the last
            // point, so a single point gives a down followed by an up.
            touch(grid, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y);
            if (i == points.length - 1) {
                touch(grid, t, MotionEvent.ACTION_UP, x, y);
            }
        }
    }

    private static void touch(View v, long t, int action, float x, float y) {
        // Every event shares the down time t and takes the current time as its event time; each is
        // recycled once dispatched.
        MotionEvent e = MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }
}
