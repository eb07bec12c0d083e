/*
 * Logs into the app through AppDriver, opens the cars tab and polls the fragment manager until the
 * car list fragment with a visible sub-account strip is attached. The test then opens the account
 * tree and clicks the row showing the sub-account's text. It checks that CarOnlineApp.sTarget
 * switches to that sub-account and that a POST /api/1002 follows. After more such requests and a
 * click back on row 0, it checks that the tree still lists the sub-account on the same single row.
 * Each test gets a fresh AppDriver in setUp, which tearDown closes.
 */
package com.quavivio.app.car.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import android.support.v4.app.Fragment;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The car list's account tree shows the sub-accounts, and choosing one loads that sub-account's cars. */
@RunWith(RobolectricTestRunner.class)
public class CarListFragmentSubAccountTest {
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
    public void choosingASubAccountLoadsItsCars() {
        CarMainActivity cars = (CarMainActivity) app.openTab(MineScreens.logIn(app), TabActionActivity.TAB_CARS);
        // A one-element array lets the lambda given to waitFor hand the found fragment out, since
        // a lambda can only capture effectively final locals.
        CarListFragment[] list = new CarListFragment[1];
        assertTrue(app.waitFor(() -> {
            for (Fragment f : cars.getSupportFragmentManager().getFragments()) {
                if (f instanceof CarListFragment && f.getView() != null
                        && f.getView().findViewById(R.id.ll_subaccount).getVisibility() == View.VISIBLE) {
                    list[0] = (CarListFragment) f;
                }
            }
            return list[0] != null;
        }, 20000));

        list[0].getView().findViewById(R.id.ll_subaccount).performClick();
        ListView tree = list[0].getTreeListView();
        assertNotNull(tree);
        List<Integer> rows = rowsOf(tree, "子账户一");
        // Exactly one matching row is required, so a tree that gained a duplicate of the
        // sub-account would fail here.
        assertEquals(1, rows.size());
        int sub = rows.get(0);
        // Row 0 is clicked later to return to the account itself, so the sub-account must sit
        // below it.
        assertTrue(sub > 0);
        // Requests recorded before the click are excluded from the check below, so only what the
        // click caused counts.
        int asked = app.server.requests.size();
        tree.performItemClick(null, sub, sub);

        assertTrue(app.waitFor(() -> "demo_sub".equals(CarOnlineApp.sTarget), 20000));
        assertTrue(app.server.requests.subList(asked, app.server.requests.size()).contains("POST /api/1002"));

        // after more refreshes and a switch back to the account itself, each sub-account is listed once
        assertTrue(app.waitFor(() -> refreshes() >= 4, 60000));
        tree.performItemClick(null, 0, 0);
        assertTrue(app.waitFor(() -> "demo".equals(CarOnlineApp.sTarget) && refreshes() >= 6, 60000));
        assertEquals(rows, rowsOf(tree, "子账户一"));
        assertEquals(2, tree.getAdapter().getCount());
    }

    /**
     * Streams over the shared request list while holding its monitor. The count is a total since
     * the driver started, not since the click, which is why the thresholds 4 and 6 are totals.
     */
    private long refreshes() {
        synchronized (app.server.requests) {
            return app.server.requests.stream().filter("POST /api/1002"::equals).count();
        }
    }

    /**
     * Builds every row's view afresh with getView(i, null, tree) and returns the matching indexes
     * in ascending order, or an empty list when none match.
     */
    private static List<Integer> rowsOf(ListView tree, String text) {
        List<Integer> rows = new ArrayList<>();
        for (int i = 0; i < tree.getAdapter().getCount(); i++) {
            if (AppDriver.visibleTexts(tree.getAdapter().getView(i, null, tree)).contains(text)) {
                rows.add(i);
            }
        }
        return rows;
    }
}
