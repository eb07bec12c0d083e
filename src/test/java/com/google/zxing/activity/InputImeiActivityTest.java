package com.google.zxing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.quavivio.app.car.R;
import com.quavivio.app.car.wxapi.WXPayEntryActivity;
import com.quavivio.app.pay.PaySteps;
import com.quavivio.app.start.AppDriver;
import com.quavivio.stub.pay.Billing;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A typed IMEI that the server does not know is refused with the server's message; one of the
 * account's devices is bound through the statement dialog and its fee paid; a malformed IMEI is
 * refused before any request.
 */
@RunWith(RobolectricTestRunner.class)
public class InputImeiActivityTest {
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        Billing.paid = false;
        app.close();
    }

    private Activity openInput() {
        PaySteps.login(app);
        // no screen of the app opens it yet (the add-device entry is another part's)
        return app.launch(InputImeiActivity.class, new Intent());
    }

    /** types imei and binds it: the statement dialog asks for its fee, which is paid through channel (a pay_channel_ id) */
    private void bindThroughStatement(Activity input, String imei, int channel) {
        ((EditText) input.findViewById(R.id.inputImei)).setText(imei);
        input.findViewById(R.id.bindImei).performClick();
        AlertDialog[] statement = new AlertDialog[1];
        assertTrue(imei, app.waitFor(() -> (statement[0] = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog()) != null
                && statement[0].isShowing() && statement[0].findViewById(R.id.statement) != null, 10000));
        assertEquals("我已阅读并同意《免责声明》", ((TextView) statement[0].findViewById(R.id.statement)).getText().toString());
        ((CheckBox) statement[0].findViewById(R.id.checkbox_statement)).setChecked(true);
        statement[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowDialog.getLatestDialog().findViewById(channel).performClick();
        if (channel == R.id.pay_channel_wechat) {
            assertEquals(WXPayEntryActivity.class, app.followNext(10000).getClass());
        }
        assertTrue(imei + " " + ShadowToast.getTextOfLatestToast(), app.waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        ShadowToast.reset();
        ShadowAlertDialog.reset();
    }

    @Test
    public void twoImeisAreBoundThroughTheStatement() {
        Activity input = openInput();
        Billing.paid = true;
        bindThroughStatement(input, "868120000000001", R.id.pay_channel_wechat);
        bindThroughStatement(input, "868120000000002", R.id.pay_channel_alipay);
        app.show(input);
        assertEquals("", ((EditText) input.findViewById(R.id.inputImei)).getText().toString());
        // each fee was a paid renewal order of its device
        assertEquals(3, PaySteps.orderStatus(app, PaySteps.lastOrderId()));
    }

    /** the scanner's manual entry (its manifest entry, with the entry shown) hands a typed IMEI back as its scan result */
    @Test
    public void scannersManualEntryReturnsTheTypedImei() {
        // the phone is on silent: the scanner builds no beep player (Robolectric cannot open its raw fd)
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setRingerMode(AudioManager.RINGER_MODE_SILENT);
        CaptureBaseActivity scanner = app.launch(CaptureBaseActivity.class, new Intent()
                .putExtra(CaptureBaseActivity.EXTRA_SHOW_MANUAL, true)
                .putExtra(CaptureBaseActivity.EXTRA_SCAN_PAGE_TYPE, CaptureBaseActivity.SCAN_TYPE_DEFAULT));
        assertTrue(scanner.findViewById(R.id.input).getWidth() > 0);
        scanner.findViewById(R.id.input).performClick();
        Activity typed = app.followNext(5000);
        assertEquals(InputImeiOldActivity.class, typed.getClass());
        ((EditText) typed.findViewById(R.id.inputImei)).setText("868120000000001");
        typed.findViewById(R.id.bindImei).performClick();
        assertTrue(typed.isFinishing());
        shadowOf(scanner).receiveResult(typed.getIntent(), shadowOf(typed).getResultCode(), shadowOf(typed).getResultIntent());
        assertEquals("868120000000001", shadowOf(scanner).getResultIntent().getStringExtra("qr_scan_result"));
        assertTrue(scanner.isFinishing());
    }

    /** GetSellRecordActivity (its manifest entry): demo's 转出 tab lists the device it sold to arrears, 转入 none */
    @Test
    public void sellRecordsListTheDevicesSoldByTheUser() {
        PaySteps.login(app);
        Activity records = app.launch(GetSellRecordActivity.class, new Intent());
        android.view.View list = records.findViewById(R.id.rv_data);
        assertTrue(app.waitFor(() -> AppDriver.visibleTexts(list).containsAll(java.util.Arrays.asList("868120000000004", "设备去了哪", "arrears")), 10000));
        records.findViewById(R.id.tv_in).performClick();
        assertTrue(app.waitFor(() -> AppDriver.visibleTexts(list).isEmpty(), 10000));
    }

    @Test
    public void malformedImeiIsRefused() {
        Activity input = openInput();
        ((EditText) input.findViewById(R.id.inputImei)).setText("000000000000000");
        input.findViewById(R.id.bindImei).performClick();
        assertEquals("请输入正确的IMEI号", ShadowToast.getTextOfLatestToast());
        assertTrue(!app.server.requests.toString().contains("method=bind"));
    }

    /** arrears's device typed by demo: the server knows who asks, so the device's owner is named, with no fee asked */
    @Test
    public void anotherAccountsImeiIsRefused() {
        Activity input = openInput();
        TextView error = bind(input, "868120000000004");
        assertTrue(app.waitFor(() -> "这台设备已经有主人了哦。".equals(String.valueOf(error.getText())), 10000));
    }

    /** types the IMEI and asks to bind it; gives the error line */
    private static TextView bind(Activity input, String imei) {
        ((EditText) input.findViewById(R.id.inputImei)).setText(imei);
        input.findViewById(R.id.bindImei).performClick();
        return (TextView) input.findViewById(R.id.imeiError);
    }

    @Test
    public void unknownImeiIsRefused() {
        Activity input = openInput();
        TextView error = bind(input, "868120000000777");
        assertTrue(app.waitFor(() -> "设备不存在".equals(String.valueOf(error.getText())), 10000));
        app.show(input);
        assertEquals(android.view.View.VISIBLE, error.getVisibility());
    }
}
