/*
 * Drives the community account settings through AppDriver and its stub server, then checks each
 * change both on screen and through the community API. Settings are reached from the community
 * tab's menu popup. The trial user is reached instead through a launcher start, which signs that
 * account in. Child screens are started for a result. Robolectric does not hand that result back,
 * so each test finishes the child and passes its result code and intent to the settings screen
 * with receiveResult before reading the updated row. Rows are found by their tip text through row,
 * which searches only the list children that currently exist.
 */
package com.quavivio.app.car.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.RequestParams;
import com.quavivio.app.car.dialog.OngoingDialog;
import com.quavivio.app.newbusiness.data.DataRepository;
import com.quavivio.app.start.AppDriver;
import com.quavivio.stub.server.AccountPart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * The account settings' nickname and gender rows open their screens; a changed name or gender
 * is saved on the server and shown; the trial user's nickname shows and its phone row binds, then changes, its phone.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityChooseNicknameActivityTest {
    /**
     * A new driver per test. tearDown closes it and also logs the community user out, so the next
     * test starts signed out.
     */
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.close();
        CommunitySectionActivityNewTest.logOut();
    }

    private Activity openSettings() {
        // Opens the community tab in the way CommunitySectionActivityNewTest does, then goes to
        // the settings.
        return openSettings(CommunitySectionActivityNewTest.openCommunity(app));
    }

    private Activity openSettings(TabCommunityActivity tab) {
        tab.findViewById(R.id.community_main_menu).performClick();
        // The menu is a PopupWindow rather than an activity, so it is fetched from the application
        // shadow.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.community_account).performClick();
        Activity settings = app.followNext(5000);
        assertTrue(String.valueOf(settings), settings instanceof CommunityAccountSettingActivity);
        // Shown so that the settings list lays out its rows before row searches them.
        app.show(settings);
        return settings;
    }

    /** the trial user, signed in from the launcher, and its community settings */
    private Activity trialSettings() {
        // A launcher intent to BootActivity goes through the normal start, which the assert below
        // expects to sign in the trial account.
        app.launch(BootActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        TabActionActivity host = (TabActionActivity) app.followNext(20000);
        assertEquals(CarOnlineApp.TRIAL_ACCOUNT, CarOnlineApp.sAccount);
        TabCommunityActivity tab = (TabCommunityActivity) app.openTab(host, TabActionActivity.TAB_COMMUNITY);
        // Community sign-in finishes asynchronously after the tab opens; the settings need a
        // logged-in community user.
        assertTrue(app.waitFor(() -> CarOnlineApp.getCommunityUser() != null && CarOnlineApp.getCommunityUser().isLogin(), 10000));
        return openSettings(tab);
    }

    /** the community user's phone as the server keeps it */
    private static String serverPhone() {
        // blockingFirst waits for the first response, so the phone is read straight from the
        // server, not from the screen.
        return DataRepository.getCommunityApi().getUserInfo(RequestParams.getInstance().getRequestParams(), "0")
                .blockingFirst().getData().getTel();
    }

    /**
     * the trial user's settings show its nickname; having no phone, its phone row opens the bind-phone
     * screen, where a wrong code is refused and the texted one binds the phone
     */
    @Test
    public void trialUsersNicknameShowsAndPhoneIsBound() {
        Activity settings = trialSettings();
        View nickname = row(settings, settings.getString(R.string.account_setting_item_nickname_tip));
        assertEquals("体验用户", ((TextView) nickname.findViewById(R.id.item_desc)).getText().toString());
        View phoneRow = row(settings, settings.getString(R.string.bindphone_phonenum));
        phoneRow.performClick();
        Activity bind = app.followNext(5000);
        assertTrue(String.valueOf(bind), bind instanceof CommunityBindPhoneActivity);
        ((EditText) bind.findViewById(R.id.login_et_phone)).setText("13912345678");
        View send = bind.findViewById(R.id.login_tv_sendcode), confirm = bind.findViewById(R.id.login_confirm);
        assertTrue(send.isShown() && send.getHeight() > 0 && confirm.isShown() && confirm.getHeight() > 0);
        send.performClick();
        assertTrue(app.waitFor(() -> AccountPart.textedCode(app.server, "13912345678") != null, 5000));
        String code = AccountPart.textedCode(app.server, "13912345678");
        ((EditText) bind.findViewById(R.id.login_et_code)).setText(code.equals("000000") ? "111111" : "000000");
        confirm.performClick();
        assertTrue(app.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        ((EditText) bind.findViewById(R.id.login_et_code)).setText(code);
        confirm.performClick();
        assertTrue(app.waitFor(bind::isFinishing, 5000));
        app.show(bind);
        // The intent this screen started for a result identifies the request when the bind
        // screen's result is handed back.
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivityForResult().intent,
                shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        // The row masks the number, keeping the first three and last four digits.
        assertEquals("139****5678", ((TextView) phoneRow.findViewById(R.id.item_desc)).getText().toString());
        assertEquals("13912345678", serverPhone());
    }

    /** a bound phone's row opens the rebind screen, which changes it with the code texted to the new phone */
    @Test
    public void boundPhoneIsChanged() throws Exception {
        // Before any screen opens, two GET requests reach the stub API directly. The first sends
        // the phone. The second sends the code the server texted to it, plus a ticket, so the
        // settings open with a phone already bound.
        for (String call : new String[]{"2584?phone=13912345678", "2585?phone=13912345678&code="}) {
            java.net.URL url = new java.net.URL("http://" + app.server.address() + "/api/" + call
                    + (call.startsWith("2585") ? AccountPart.textedCode(app.server, "13912345678") + "&ticket="
                    + java.net.URLEncoder.encode("ticket-" + Integer.toHexString("体验用户".hashCode()), "UTF-8") : ""));
            // Opening and closing the stream is enough to send each request; the body is not read.
            url.openStream().close();
        }
        Activity settings = trialSettings();
        row(settings, settings.getString(R.string.bindphone_phonenum)).performClick();
        Activity rebind = app.followNext(5000);
        assertTrue(String.valueOf(rebind), rebind instanceof CommunityRebindPhoneActivity);
        // Visible texts are gathered from the whole window, because the current number is not
        // under a known view id.
        assertTrue(AppDriver.visibleTexts(rebind.getWindow().getDecorView()).contains("当前绑定的手机号：139****5678"));
        View change = rebind.findViewById(R.id.rebind);
        assertTrue(change.isShown() && change.getHeight() > 0);
        change.performClick();
        android.app.Dialog number = ShadowDialog.getLatestDialog();
        ((EditText) number.findViewById(R.id.dialogutil_edit)).setText("13812345678");
        number.findViewById(R.id.dialogutil_next).performClick();
        assertTrue(app.waitFor(() -> AccountPart.textedCode(app.server, "13812345678") != null, 5000));
        android.app.Dialog code = ShadowDialog.getLatestDialog();
        ((EditText) code.findViewById(R.id.et_pass)).setText(AccountPart.textedCode(app.server, "13812345678"));
        // Nothing is pressed after the code is typed; the screen is expected to finish from the
        // entry alone.
        assertTrue(app.waitFor(rebind::isFinishing, 5000));
        assertEquals("13812345678", serverPhone());
    }

    /** the gender is picked from a list (saved as its number), not typed */
    @Test
    public void chosenGenderIsSavedAndShown() {
        Activity settings = openSettings();
        View row = row(settings, settings.getString(R.string.account_setting_item_gender_tip));
        row.performClick();
        Activity gender = app.followNext(20000);
        assertTrue(String.valueOf(gender), gender instanceof CommunityChooseGenderActivity);
        ListView choices = (ListView) gender.findViewById(android.R.id.list);
        // Clicks the view at list position 2, which the asserts below expect to show as 女 and be
        // saved as sex 2.
        choices.getAdapter().getView(2, null, choices).performClick();
        assertTrue(app.waitFor(gender::isFinishing, 20000));
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivityForResult().intent,
                shadowOf(gender).getResultCode(), shadowOf(gender).getResultIntent());
        assertEquals("女", ((TextView) row.findViewById(R.id.item_desc)).getText().toString());
        assertEquals(2, DataRepository.getCommunityApi().getUserInfo(RequestParams.getInstance().getRequestParams(), "0")
                .blockingFirst().getData().getSex());
    }

    @Test
    public void changedNicknameIsSavedAndShown() {
        Activity settings = openSettings();
        View row = row(settings, settings.getString(R.string.account_setting_item_nickname_tip));
        row.performClick();
        Activity nick = app.followNext(5000);
        assertTrue(String.valueOf(nick), nick instanceof CommunityChooseNicknameActivity);
        ((EditText) nick.findViewById(R.id.edit)).setText("新的 昵称");
        nick.findViewById(R.id.community_title_right).performClick();
        assertTrue(app.waitFor(nick::isFinishing, 5000));
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivityForResult().intent,
                shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());
        assertEquals("新的 昵称", ((TextView) row.findViewById(R.id.item_desc)).getText().toString());
        // the server keeps it (decoded as the app encoded it)
        assertEquals("新的 昵称", DataRepository.getCommunityApi()
                .getUserInfo(RequestParams.getInstance().getRequestParams(), "0").blockingFirst().getData().getName());
        // The app's cached community user must also carry the new name, not only the server.
        assertEquals("新的 昵称", CarOnlineApp.getCommunityUser().getName());
    }

    /** with no answer to the save, its dialog's 30 s wait runs out while the app is in the background: it closes, no crash */
    @Test
    public void unansweredSaveDialogClosesInTheBackground() {
        Activity settings = openSettings();
        row(settings, settings.getString(R.string.account_setting_item_nickname_tip)).performClick();
        // Built with a controller instead of followNext, so the test can pause and stop this
        // screen itself.
        ActivityController<CommunityChooseNicknameActivity> nick = Robolectric.buildActivity(CommunityChooseNicknameActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        // With the server stopped, the save cannot be answered and only the network-error toast
        // appears.
        app.server.stop();
        ((EditText) nick.get().findViewById(R.id.edit)).setText("新的昵称");
        nick.get().findViewById(R.id.community_title_right).performClick();
        assertTrue(app.waitFor(() -> nick.get().getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()), 10000));
        // Pausing and stopping puts the screen in the background before the dialog's wait ends.
        nick.pause().stop();
        // Moves the main looper 30 seconds ahead, so the dialog's timeout fires while the screen
        // is stopped.
        shadowOf(Looper.getMainLooper()).idleFor(30, TimeUnit.SECONDS);
        assertNull(nick.get().getSupportFragmentManager().findFragmentByTag(OngoingDialog.class.getName()));
    }

    /** the settings row whose tip is the given text */
    static View row(Activity settings, String tip) {
        ListView list = (ListView) settings.findViewById(android.R.id.list);
        // Only the list's current children are searched, so a row scrolled out of view is not
        // found.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(R.id.item_tip);
            if (t != null && tip.equals(t.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        // The error lists the visible texts, so a failure shows which rows were present.
        throw new AssertionError("no row " + tip + " in " + AppDriver.visibleTexts(list));
    }
}
