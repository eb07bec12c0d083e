/*
 * Checks two screens reached from the Mine tab against the demo account's data on the test server.
 * The 汽车管家 dealer screen loads its dealer over the network. The customer info screen is started by
 * class name and leads to the password change. Each test gets a fresh AppDriver, closed
 * afterwards.
 */
package com.quavivio.app.car.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quavivio.app.car.R;
import com.quavivio.app.start.AppDriver;
import com.quavivio.app.start.DeclaredActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Mine -> 汽车管家 shows the account's dealer from the server. */
@RunWith(RobolectricTestRunner.class)
public class AccountInfoActivityTest {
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
    public void theDealerOfTheAccountIsShown() {
        Activity dealer = MineScreens.tapRow(app, MineScreens.openMine(app), "汽车管家");
        View root = dealer.getWindow().getDecorView();
        // The dealer arrives asynchronously, so its name is polled for up to 10 seconds; the
        // contact, phone and address are then checked once.
        assertTrue(app.waitFor(() -> AppDriver.visibleTexts(root).contains("北京安途汽车服务有限公司"), 10000));
        assertTrue(AppDriver.visibleTexts(root).containsAll(Arrays.asList("刘经理", "01065550101", "北京市朝阳区东三环中路1号")));
        // A hidden retry layout shows the load did not end in its error state.
        assertEquals(View.GONE, dealer.findViewById(R.id.retry_layout).getVisibility());
    }

    /** AccountCustomerInfoActivity (started through its manifest entry): the account's names and the row that changes its password */
    @Test
    public void customerInfoShowsTheAccountAndItsPasswordRowOpensTheChange() {
        MineScreens.logIn(app);
        // Opened by name with an empty intent, after logIn has set the account whose names it
        // shows.
        Activity info = DeclaredActivity.open(app, "com.quavivio.app.car.activity.AccountCustomerInfoActivity", new Intent());
        View root = info.getWindow().getDecorView();
        assertTrue(AppDriver.visibleTexts(root).containsAll(Arrays.asList("演示车队", "demo", "修改密码")));
        TextView row = info.findViewById(R.id.tv_name_layout);
        assertEquals("修改密码", row.getText().toString());
        MineScreens.onScreen(row).performClick();
        // The next activity started within 5 seconds must be exactly ModifyPwdActivity.
        assertEquals(ModifyPwdActivity.class, app.followNext(5000).getClass());
    }
}
