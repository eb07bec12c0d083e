package com.quavivio.app.pay.renew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.pay.PaySteps;
import com.quavivio.app.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** E2: logging in to an account in arrears, the login's arrears gate opens the renew screen, which loads the account's charge state. */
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
    public void arrearsLoginOpensRenew() {
        // "arrears" is in arrears on the server stand-in (charge_grade 2): the login's gate opens renew
        Activity renew = PaySteps.login(app, "arrears", "arrears123");
        assertEquals(RenewActivity.class, renew.getClass());
        assertEquals(2, CarOnlineApp.sToken.charge_grade);
        assertTrue(app.waitFor(() -> app.server.requests.toString().contains("entChargeStat"), 10000));
        app.waitFor(() -> false, 500);
        app.show(renew);
    }
}
