package com.quavivio.app.car.tabservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.quavivio.app.car.AppConstants;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.activity.BootActivity;
import com.quavivio.app.car.activity.TabActionActivity;
import com.quavivio.app.car.activity.ThirdServiceActivity;
import com.quavivio.app.car.bean.Account;
import com.quavivio.app.framework.util.DesCipher;
import com.quavivio.app.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** C7: the service tab lists the account's services from the server; a tap opens the service's page. */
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

    @Test
    public void serviceTabListsServicesAndOpensOne() {
        Account saved = new Account();
        saved.account = "demo";
        saved.password = new DesCipher().encrypt(AppConstants.getCipherKey(), "demo123");
        CarOnlineApp.mDb.insertAccount(saved);
        app.launch(BootActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        TabActionActivity host = (TabActionActivity) app.followNext(20000);
        TabServiceActivity tab = (TabServiceActivity) app.openTab(host, "service");

        // five services of the stand-in, then the fixed "all services" cell
        assertTrue(app.waitFor(() -> tab.adapter.getCount() == 6, 15000));
        assertEquals("违章查询", tab.adapter.getItemAt(0).getSi().getTitle());
        tab.gridView.performItemClick(null, 1, 1);
        Activity page = app.followNext(5000);
        assertEquals(ThirdServiceActivity.class, page.getClass());
        assertTrue(page.getIntent().getStringExtra("url").endsWith("/wx/insurance.html"));
        assertEquals("保险服务", page.getIntent().getStringExtra("name"));
    }
}
