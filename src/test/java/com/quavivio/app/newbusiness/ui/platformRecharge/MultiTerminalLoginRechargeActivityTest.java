/*
 * Drives the login-device fee screen end to end in Robolectric, starting from a real scan.
 * webLoginCode asks the test server for a fresh console code, scan renders that code as a QR image
 * inside a faked camera preview frame, and feeFromScan follows the screens that open until it
 * reaches the fee activity. payFirstPriceWithAlipay waits for the prices and the reason text,
 * opens the pay-channel dialog and picks Alipay. The static Billing.paid flag decides whether that
 * payment succeeds, so each test sets it before paying. tearDown clears the flag and closes the
 * AppDriver that setUp creates anew for each test.
 */
package com.quavivio.app.newbusiness.ui.platformRecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.activity.CaptureBaseActivity;
import com.google.zxing.activity.WebScanResultActivity;
import com.google.zxing.camera.CameraManager;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.quavivio.app.car.R;
import com.quavivio.app.car.activity.local_phone.OneClickLoginRegisterActivityTest;
import com.quavivio.app.pay.PaySteps;
import com.quavivio.app.start.AppDriver;
import com.quavivio.stub.pay.Billing;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The login-device fee screen, reached as the app reaches it: a fresh QR code of the web console
 * scanned by an account whose fee is due (server code 30009 on the QR login, WebScanResultActivity);
 * its first price is paid with Alipay, and once paid a fresh code logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiTerminalLoginRechargeActivityTest {
    /**
     * Created in setUp and closed in tearDown, so screens launched by one test never carry into
     * the next.
     */
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        // Billing.paid is static and outlives the test instance; resetting it keeps a test that
        // paid from making the next test's payment succeed.
        Billing.paid = false;
        app.close();
    }

    /** the web console's fresh login code, as the server stand-in shows it in its QR code */
    private String webLoginCode() throws Exception {
        // Posts to the qrlogin create endpoint on the server that app.server addresses; the
        // data.url field of the JSON answer is the text a console QR code would carry.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                "http://" + app.server.address() + "/1/qrlogin?method=create").openConnection();
        c.setRequestMethod("POST");
        // The \A delimiter matches only at the start of input, so Scanner returns the whole body
        // as one token.
        String body = new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        // Expects an answer shaped like {"data":{"url":...}}; if data is missing, getAsJsonObject
        // returns null and the next line throws, which fails the test.
        JsonObject d = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data");
        return d.get("url").getAsString();
    }

    /** opens the scan screen (no screen of the app opens it yet) and holds the code's QR before the camera */
    private Activity scan(String text) throws Exception {
        // The permission is granted before the scanner launches, so the scanner finds it already
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // the phone is on silent: the scanner builds no beep player (Robolectric cannot open its raw fd)
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setRingerMode(AudioManager.RINGER_MODE_SILENT);
        CaptureBaseActivity scanner = app.launch(CaptureBaseActivity.class, new Intent());
        SurfaceHolder holder = ((SurfaceView) scanner.findViewById(R.id.scanner_view)).getHolder();
        // Robolectric never creates a real surface, so the test calls surfaceCreated on every
        // registered callback itself; the scanner's own callback runs here, and the reflection
        // read below depends on it having put a camera into CameraManager.
        for (SurfaceHolder.Callback cb : shadowOf((SurfaceView) scanner.findViewById(R.id.scanner_view))
                .getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(holder);
        }
        // CameraManager keeps the opened camera in a private field named camera; reading it by
        // reflection gives the shadowed Camera, whose preview size the fake frame must match.
        Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The QR image is encoded at exactly the preview size, so each matrix cell maps to one
        // frame pixel.
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
        // The buffer holds one luma byte per pixel plus half as many bytes again; for example, a
        // 640×480 preview gives 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Only the luma plane is written: a dark module becomes 0 and a light one 255,
                // while the trailing half of the buffer stays zero.
                frame[y * size.width + x] = (byte) (qr.get(x, y) ? 0 : 255);
            }
        }
        // Hands the frame to the scanner's preview callback as if the camera had produced it; a
        // decoded code makes the scanner open its next screen.
        shadowOf(camera).invokePreviewCallback(frame);
        // Returns the screen the scan opened; callers check that it is WebScanResultActivity.
        return app.followNext(20000);
    }

    /** logs in as "terminals" (login-device fee due), scans a fresh web code: the QR login opens the fee */
    private MultiTerminalLoginRechargeActivity feeFromScan() throws Exception {
        // Logs in as "terminals", the account whose login-device fee is due, so the QR login
        // answers with the fee instead of logging in.
        PaySteps.login(app, "terminals", "terminals123");
        // WebScanResultActivity makes the QR-login call; its answer then opens the fee screen,
        // which the next followNext picks up.
        assertTrue(scan(webLoginCode()) instanceof WebScanResultActivity);
        Activity fee = app.followNext(20000);
        assertTrue(fee instanceof MultiTerminalLoginRechargeActivity);
        return (MultiTerminalLoginRechargeActivity) fee;
    }

    private void payFirstPriceWithAlipay(MultiTerminalLoginRechargeActivity fee) {
        RecyclerView prices = (RecyclerView) fee.findViewById(R.id.rv_data);
        // Waits for both the price rows and the reason text, so the click below acts on a fully
        // loaded screen.
        assertTrue(app.waitFor(() -> prices.getChildCount() > 0
                && ((TextView) fee.findViewById(R.id.reason)).getText().length() > 0, 20000));
        app.show(fee);
        fee.findViewById(R.id.tv_to_charge).performClick();
        // The dialog can appear before its content is inflated, so the wait also requires the
        // Alipay channel view to be present.
        assertTrue(app.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.pay_channel_alipay) != null, 20000));
        ShadowDialog.getLatestDialog().findViewById(R.id.pay_channel_alipay).performClick();
    }

    @Test
    public void scannedWebLoginOpensTheFeeWhichStaysUnpaid() throws Exception {
        MultiTerminalLoginRechargeActivity fee = feeFromScan();
        RecyclerView prices = (RecyclerView) fee.findViewById(R.id.rv_data);
        // the stand-in's prices: a month for 10.00, a year for 99.00 (the row scrolls sideways)
        assertTrue(app.waitFor(() -> AppDriver.visibleTexts(prices).containsAll(Arrays.asList("月", "10.00")), 20000));
        // There are exactly two price items; the yearly one is off screen until scrolled to,
        // because visibleTexts only sees rows that are shown.
        assertEquals(2, prices.getAdapter().getItemCount());
        prices.scrollToPosition(1);
        assertTrue(app.waitFor(() -> AppDriver.visibleTexts(prices).containsAll(Arrays.asList("年", "99.00")), 20000));
        payFirstPriceWithAlipay(fee);
        // Billing.paid is still false here, so the payment ends cancelled, and the order is left
        // at status 2.
        assertTrue(app.waitFor(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertEquals(2, PaySteps.orderStatus(app, PaySteps.lastOrderId()));
    }

    /** the login's gate: "terminals" logging in by its number (one-click) is shown the fee first */
    @Test
    public void oneClickLoginOfAnAccountWithTheFeeDueOpensTheFee() {
        // The test expects this number to sign in "terminals", as the sAccount check below
        // confirms; the fee screen must open before any other screen.
        OneClickLoginRegisterActivityTest.open(app, "13800000004");
        Activity fee = app.followNext(20000);
        assertTrue(String.valueOf(fee), fee instanceof MultiTerminalLoginRechargeActivity);
        assertEquals("terminals", com.quavivio.app.car.CarOnlineApp.sAccount);
        RecyclerView prices = (RecyclerView) fee.findViewById(R.id.rv_data);
        assertTrue(app.waitFor(() -> AppDriver.visibleTexts(prices).containsAll(Arrays.asList("月", "10.00")), 20000));
    }

    @Test
    public void paidFeeLetsAFreshCodeLogIn() throws Exception {
        // Set before the scan so that the payment at the end succeeds and the order reaches status
        // 3.
        Billing.paid = true;
        MultiTerminalLoginRechargeActivity fee = feeFromScan();
        payFirstPriceWithAlipay(fee);
        assertTrue(app.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "支付成功，请重新扫码登录"
                .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())), 20000));
        assertEquals(3, PaySteps.orderStatus(app, PaySteps.lastOrderId()));
        // The positive button of the success alert must finish the fee screen so that the user can
        // scan again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(fee.isFinishing());
        // scanned again, a fresh code logs the web console in once the user confirms
        Activity result = scan(webLoginCode());
        assertTrue(result instanceof WebScanResultActivity);
        // the QR login's answer carries the one-time smdltk that the confirm sends back
        assertTrue(app.waitFor(() -> ReflectionHelpers.getField(result, "loginToken") != null, 20000));
        assertEquals(View.VISIBLE, result.findViewById(R.id.ll_layout).getVisibility());
        result.findViewById(R.id.confirm_login_btn).performClick();
        assertTrue(app.waitFor(result::isFinishing, 20000));
        // Confirming finishes the result screen with login_result set to true; false is the
        // default if the extra is missing.
        assertTrue(shadowOf(result).getResultIntent().getBooleanExtra("login_result", false));
    }
}
