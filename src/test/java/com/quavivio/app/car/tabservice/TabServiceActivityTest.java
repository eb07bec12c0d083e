/*
 * Signs in from the launcher and opens the service tab, whose grid lists the stub server's
 * services followed by a fixed 全部服务 cell. A tap opens ThirdServiceActivity with the service's url
 * and name. A long press turns on delete mode, and removals survive reopening the tab until 全部服务
 * brings every service back. Services the server adds after an edit are shown after the kept ones.
 * The stub server's state is changed through CarListFragmentTest.state.
 */
package com.quavivio.app.car.tabservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.quavivio.app.car.R;

import com.quavivio.app.car.AppConstants;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.activity.BootActivity;
import com.quavivio.app.car.activity.CarListFragmentTest;
import com.quavivio.app.car.activity.TabActionActivity;
import com.quavivio.app.car.activity.ThirdServiceActivity;
import com.quavivio.app.car.bean.Account;
import com.quavivio.app.framework.util.DesCipher;
import com.quavivio.app.start.AppDriver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The service tab lists the account's services from the server; a tap opens the service's page, a long press edits the grid. */
@RunWith(RobolectricTestRunner.class)
public class TabServiceActivityTest {
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.close();
    }

    private TabActionActivity logIn() {
        Account saved = new Account();
        saved.account = "demo";
        saved.password = new DesCipher().encrypt(AppConstants.getCipherKey(), "demo123");
        CarOnlineApp.mDb.insertAccount(saved);
        app.launch(BootActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // BootActivity reads the saved account from the launcher intent, and followNext waits up
        // to 20 s for the tab host.
        return (TabActionActivity) app.followNext(20000);
    }

    /** the service tab once its grid lays out count cells */
    private TabServiceActivity openTab(TabActionActivity host, int count) {
        TabServiceActivity tab = (TabServiceActivity) app.openTab(host, "service");
        // Both the adapter count and the grid's laid-out children must reach the count, since
        // later clicks and getChildAt need cells that are actually drawn.
        assertTrue(app.waitFor(() -> tab.adapter.getCount() == count && tab.gridView.getChildCount() == count, 15000));
        return tab;
    }

    private static List<String> titles(TabServiceActivity tab) {
        return AppDriver.visibleTexts(tab.gridView);
    }

    @Test
    public void serviceTabListsServicesAndOpensOne() {
        TabActionActivity host = logIn();
        // five services of the stand-in, then the fixed "all services" cell
        TabServiceActivity tab = openTab(host, 6);
        assertEquals("违章查询", tab.adapter.getItemAt(0).getSi().getTitle());
        // Position 1 is the second cell, 保险服务. A null view is enough here because the page is
        // checked only through its intent extras.
        tab.gridView.performItemClick(null, 1, 1);
        Activity page = app.followNext(5000);
        assertEquals(ThirdServiceActivity.class, page.getClass());
        assertTrue(page.getIntent().getStringExtra("url").endsWith("/wx/insurance.html"));
        assertEquals("保险服务", page.getIntent().getStringExtra("name"));
    }

    /** a long press on the fifth service, held until the grid takes it as a long press */
    private void longPressLast(TabServiceActivity tab) {
        // The cell at index 4 is the fifth service, the last one before 全部服务.
        View last = tab.gridView.getChildAt(4);
        float x = last.getLeft() + last.getWidth() / 2f, y = last.getTop() + last.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // ACTION_DOWN is sent and not released until the adapter reports delete mode, which shows
        // the long-press timeout has passed. The matching ACTION_UP then reuses the same down
        // time, so the gesture ends without counting as a tap.
        tab.gridView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        assertTrue(app.waitFor(tab.adapter::isShowDelete, 5000));
        tab.gridView.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    /** a long press on the last service starts the edit; the service removed stays away until 全部服务 */
    @Test
    public void longPressedServiceIsRemovedUntilAllServicesAreBack() {
        TabActionActivity host = logIn();
        TabServiceActivity tab = openTab(host, 6);
        longPressLast(tab);
        assertTrue(tab.adapter.isShowDelete());
        assertEquals(View.VISIBLE, tab.editDoneView.getVisibility());

        // Tapping the fifth cell's delete icon removes 加油优惠, and edit-done saves the shortened
        // grid.
        tab.gridView.getChildAt(4).findViewById(R.id.img_delete).performClick();
        tab.editDoneView.performClick();
        List<String> kept = Arrays.asList("违章查询", "保险服务", "车辆保养", "道路救援", "全部服务");
        assertTrue(app.waitFor(() -> titles(tab).equals(kept), 5000));
        tab.finish();
        // A fresh tab now lays out five cells, which shows the removal outlasted finishing the
        // activity.
        TabServiceActivity again = openTab(host, 5);
        assertEquals(kept, titles(again));
        // Position 4 is now 全部服务. Tapping it brings back all six cells, including 加油优惠.
        again.gridView.performItemClick(null, 4, 4);
        assertTrue(app.waitFor(() -> titles(again).contains("加油优惠") && titles(again).size() == 6, 5000));
    }

    /** a service the server adds after an edit shows after the kept ones, and stays on the next visit */
    @Test
    public void serviceAddedAfterAnEditIsShownAndKept() {
        TabActionActivity host = logIn();
        TabServiceActivity tab = openTab(host, 6);
        longPressLast(tab);
        tab.gridView.getChildAt(4).findViewById(R.id.img_delete).performClick();
        tab.editDoneView.performClick();
        tab.finish();
        // The stub server's services array is changed in place. A copy of the fifth entry retitled
        // 代驾服务 becomes a new sixth service.
        JsonArray services = CarListFragmentTest.state(app.server).getAsJsonArray("services");
        JsonObject added = services.get(4).getAsJsonObject().deepCopy();
        added.addProperty("title", "代驾服务");
        services.add(added);
        // The new service shows after the four kept ones and before 全部服务, while the removed 加油优惠
        // stays away.
        List<String> shown = Arrays.asList("违章查询", "保险服务", "车辆保养", "道路救援", "代驾服务", "全部服务");
        TabServiceActivity again = openTab(host, 6);
        assertEquals(shown, titles(again));
        again.finish();
        // A second reopen must show the same list, so the added service is kept and not shown only
        // once.
        assertEquals(shown, titles(openTab(host, 6)));
    }
}
