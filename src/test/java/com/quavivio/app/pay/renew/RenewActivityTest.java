package com.quavivio.app.pay.renew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.activity.TabActionActivity;
import com.quavivio.app.car.activity.local_phone.LoginBaseActivity;
import com.quavivio.app.pay.PaySteps;
import com.quavivio.app.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** E2: the arrears gate of the login opens the renew screen, which loads the account's charge state. */
@RunWith(RobolectricTestRunner.class)
public class RenewActivityTest {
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
    public void arrearsGateOpensRenew() {
        TabActionActivity host = PaySteps.login(app);
        // the server stand-in's login answer carries no charge grade: the token is given the one
        // that an account in arrears gets (2), then the gate runs as after a login
        CarOnlineApp.sToken.charge_grade = 2;
        assertTrue(LoginBaseActivity.jumpToSpecialPageIfNeeded(host));
        Activity renew = app.followNext(5000);
        assertEquals(RenewActivity.class, renew.getClass());
        assertTrue(app.waitFor(() -> app.server.requests.toString().contains("entChargeStat"), 10000));
        app.waitFor(() -> false, 500);
        app.show(renew);
    }
}
