package com.google.zxing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.quavivio.app.car.R;
import com.quavivio.app.pay.PaySteps;
import com.quavivio.app.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** E6: a typed IMEI that the server does not know is refused with the server's message. */
@RunWith(RobolectricTestRunner.class)
public class InputImeiActivityTest {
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
    public void unknownImeiIsRefused() {
        PaySteps.login(app);
        // no screen of the app opens it yet (the add-device entry is another part's)
        Activity input = app.launch(InputImeiActivity.class, new Intent());
        ((EditText) input.findViewById(R.id.inputImei)).setText("868120000000777");
        input.findViewById(R.id.bindImei).performClick();
        TextView error = (TextView) input.findViewById(R.id.imeiError);
        assertTrue(app.waitFor(() -> "设备不存在".equals(String.valueOf(error.getText())), 10000));
        app.show(input);
        assertEquals(android.view.View.VISIBLE, error.getVisibility());
    }
}
