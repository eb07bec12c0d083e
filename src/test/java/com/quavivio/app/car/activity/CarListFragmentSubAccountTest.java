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

/** A8: the car list's account tree shows the sub-accounts, and choosing one loads that sub-account's cars. */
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
        int sub = -1;
        for (int i = 0; i < tree.getAdapter().getCount(); i++) {
            if (AppDriver.visibleTexts(tree.getAdapter().getView(i, null, tree)).contains("子账户一")) {
                sub = i;
            }
        }
        assertTrue(sub > 0);
        int asked = app.server.requests.size();
        tree.performItemClick(null, sub, sub);

        assertTrue(app.waitFor(() -> "demo_sub".equals(CarOnlineApp.sTarget), 20000));
        assertTrue(app.server.requests.subList(asked, app.server.requests.size()).contains("POST /api/1002"));
    }
}
