/*
 * Logs in as the installer from the monitoring page's login link, which opens UploadInfoActivity,
 * and fills its install form against the stub server. type fills a field through the input dialog
 * the field opens, pickPhoto answers the picker's intent with a small PNG written to a temp file,
 * and toast polls for a given toast text. The first test binds a typed plate and checks the
 * server's device record and the installer's car list at the next start; the second checks that a
 * missing plate is refused and that a plate photo with no plate found binds nothing.
 */
package com.quavivio.app.car.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.quavivio.app.car.R;
import com.quavivio.app.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** An installer's login opens the install information, which binds a plate to the installer's device. */
@RunWith(RobolectricTestRunner.class)
public class UploadInfoActivityTest {
    /**
     * The device the installer binds; its record is found in the server state by this number.
     */
    private static final String IMEI = "868120000000010";
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.close();
    }

    /** From the launcher (trial user) through the monitoring page's login link to the installer's screen. */
    private UploadInfoActivity logInAsInstaller() {
        TabActionActivity host = (TabActionActivity) MineScreens.boot(app);
        CarMainActivity cars = (CarMainActivity) app.openTab(host, TabActionActivity.TAB_CARS);
        cars.monitorFragment.getView().findViewById(R.id.login_enter_tv).performClick();
        LoginActivity login = (LoginActivity) app.followNext(5000);
        ((EditText) login.findViewById(R.id.et_account)).setText("installer");
        ((EditText) login.findViewById(R.id.et_pass)).setText("install123");
        ((CompoundButton) login.findViewById(R.id.checkbox_statement)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        Activity next = app.followNext(20000);
        // next is the assert message, so a failure names the screen that opened instead.
        assertTrue(String.valueOf(next), next instanceof UploadInfoActivity);
        return (UploadInfoActivity) next;
    }

    /** Taps a field and confirms text in the input dialog that it opens. */
    private static void type(UploadInfoActivity screen, int field, String text) {
        // Fields are edited through an input dialog rather than in place; the latest dialog is the
        // one this click opened.
        screen.findViewById(field).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextInput)).setText(text);
        dialog.findViewById(R.id.textViewConfirm).performClick();
    }

    /** Taps a photo button and answers the picker with a picture. */
    private static void pickPhoto(UploadInfoActivity screen, int button) throws Exception {
        screen.findViewById(button).performClick();
        // No picker runs: its intent is taken from the application's queue and answered below.
        Intent pick = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 40 by 30 PNG is written so that the screen has a real picture to show.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries the file's URI as its data, as a picker's result would.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private boolean toast(String text) {
        // Polls up to ten seconds, since the toast follows a server reply.
        return app.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    @Test
    public void installerBindsATypedPlateToItsDeviceAndTheCarListShowsIt() throws Exception {
        UploadInfoActivity screen = logInAsInstaller();
        type(screen, R.id.upload_imei_tv, IMEI);
        type(screen, R.id.upload_plate_tv, "京N3K508");
        screen.findViewById(R.id.upload_option_tv).performClick();
        // Clicks position 1 of the option list, passing no view; the server record below shows it
        // stored as 仪表台下.
        findList(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 1, 1);
        pickPhoto(screen, R.id.upload_car_photo);
        // The photo view gets a height only once the picture is laid out; the wait's result is not
        // asserted.
        app.waitFor(() -> screen.findViewById(R.id.upload_car_iv).getHeight() > 0, 1000);
        MineScreens.onScreen(screen.findViewById(R.id.upload_car_iv)); // the picked photo shows
        screen.findViewById(R.id.upload_submit).performClick();

        // The latest toast is the failure message, naming what appeared instead.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), toast("数据提交成功!"));
        // The form is cleared after a successful submit.
        assertEquals("", ((android.widget.TextView) screen.findViewById(R.id.upload_imei_tv)).getText().toString());
        JsonObject install = null;
        // Scans every device in the server state and keeps the install record of the one whose
        // imei matches.
        for (com.google.gson.JsonElement e : CarListFragmentTest.state(app.server).getAsJsonArray("devices")) {
            if (IMEI.equals(e.getAsJsonObject().get("imei").getAsString())) {
                install = e.getAsJsonObject().getAsJsonObject("install");
            }
        }
        assertEquals("京N3K508", install.get("plate").getAsString());
        assertEquals("仪表台下", install.get("position").getAsString());
        // The picked photo was uploaded and stored as an http URL.
        assertTrue(install.toString(), install.get("car_img").getAsString().startsWith("http://"));

        // the installer's next start opens the tab host: its car list shows the plate
        CarMainActivity cars = CarMainActivityTest.openCars(app, "installer", "install123");
        // The plate shows only after the car list has loaded, so the list's visible texts are
        // polled.
        assertTrue(app.waitFor(() -> AppDriver.visibleTexts(cars.listFragment.getView()).contains("京N3K508"), 10000));
    }

    @Test
    public void aMissingPlateIsRefusedAndAPlatePhotoWithNoPlateFoundIsNotBound() throws Exception {
        UploadInfoActivity screen = logInAsInstaller();
        type(screen, R.id.upload_imei_tv, IMEI);
        pickPhoto(screen, R.id.upload_car_photo);
        screen.findViewById(R.id.upload_submit).performClick();
        // Neither a typed plate nor a plate photo is given, so the submit is refused.
        assertTrue(toast("请填写车牌号或拍摄车牌"));

        // the plate photo goes to the recognition, which finds no plate (twice): nothing is bound
        pickPhoto(screen, R.id.upload_plate_photo);
        screen.findViewById(R.id.upload_submit).performClick();
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), toast("车牌号识别失败，请重新拍照识别"));
        // requests holds each request as method and path; the asserts require no bind request and
        // exactly two recognition requests.
        assertFalse(app.server.requests.contains("GET /carloan?method=bindPlate"));
        assertEquals(2, app.server.requests.stream().filter("GET /carloan?method=recognizePlate"::equals).count());
    }

    /**
     * Depth-first search for the first ListView in a view tree, returning null if there is none;
     * the loop condition ends at once for a view that is not a ViewGroup.
     */
    private static ListView findList(android.view.View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            ListView l = findList(((android.view.ViewGroup) v).getChildAt(i));
            if (l != null) {
                return l;
            }
        }
        return null;
    }
}
