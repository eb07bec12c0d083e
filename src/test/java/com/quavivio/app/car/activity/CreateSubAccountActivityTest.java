/*
 * These tests log demo in through MineScreens and open screens by class name with
 * DeclaredActivity, then check the toasts and the server's state. The sub-account form is
 * submitted four times in order: an empty name that is refused before any request, two new
 * accounts, and a taken login name that the server refuses. The cars tab's tree must then list
 * only the two accounts that were created. The rename test saves a new enterprise name and finds
 * it in the app's token, in the server's account query and on the account screen.
 */
package com.quavivio.app.car.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.quavivio.app.car.R;
import com.quavivio.app.start.AppDriver;
import com.quavivio.app.start.DeclaredActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * demo creates sub-accounts on the screen that the manifest declares; they show in the cars
 * tab's account tree. The screens of the other version that came in open through their entries.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateSubAccountActivityTest {
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.close();
    }

    /** the account's name as the server's account query (api 2624) answers it */
    private String accountName(String token) {
        // The whole body is read, parsed as JSON, and its "data" field is returned as a string;
        // IOException is wrapped so callers need no checked handling.
        try (java.io.InputStream in = new java.net.URL("http://" + app.server.address() + "/api/2624?access_token=" + token).openStream()) {
            String body = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
            return com.google.gson.JsonParser.parseString(body).getAsJsonObject().get("data").getAsString();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void submit(Activity screen, String nickname, String login, String password) {
        View root = screen.getWindow().getDecorView();
        // Fields are found by their hint text, with true passed only for the two password fields.
        MineScreens.field(root, "客户名称", false).setText(nickname);
        MineScreens.field(root, "登录账号", false).setText(login);
        MineScreens.field(root, "请输入登录密码", true).setText(password);
        // The same password goes into both fields so the confirmation always matches.
        MineScreens.field(root, "请再次输入密码", true).setText(password);
        screen.findViewById(R.id.btn_register).performClick();
    }

    @Test
    public void createdSubAccountsShowInTheAccountTree() {
        TabActionActivity host = MineScreens.logIn(app);
        Activity screen = DeclaredActivity.open(app, "com.quavivio.app.car.activity.CreateSubAccountActivity", new Intent());
        app.show(screen);

        submit(screen, "", "fleet_empty", "fleet2024");
        app.waitFor(() -> false, 300);
        assertEquals("客户名称长度在 3 到 20 个字符", ShadowToast.getTextOfLatestToast());
        // The request line would be recorded if the form had been sent, so its absence proves the
        // app refused the name locally.
        assertFalse(app.server.requests.contains("POST /1/account?method=createSubAccount"));

        submit(screen, "华北车队", "fleet_north", "fleet2024");
        assertTrue(app.waitFor(() -> "创建成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(app.server.requests.contains("POST /1/account?method=createSubAccount"));
        // The toast is reset because the next success shows the same text, which would otherwise
        // satisfy the wait at once.
        ShadowToast.reset();
        submit(screen, "华南车队", "fleet_south", "fleet2024");
        assertTrue(app.waitFor(() -> "创建成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // a login name that is taken: the server's refusal is shown
        submit(screen, "华南二队", "fleet_south", "fleet2024");
        assertTrue(app.waitFor(() -> "登录账号已存在".equals(ShadowToast.getTextOfLatestToast()), 10000));

        CarMainActivity cars = (CarMainActivity) app.openTab(host, TabActionActivity.TAB_CARS);
        // A one-element array lets the lambda hand the fragment out.
        CarListFragment[] list = new CarListFragment[1];
        assertTrue(app.waitFor(() -> {
            for (Fragment f : cars.getSupportFragmentManager().getFragments()) {
                // Only a fragment whose view shows the sub-account entry qualifies; if several
                // match, the last one is kept.
                if (f instanceof CarListFragment && f.getView() != null
                        && f.getView().findViewById(R.id.ll_subaccount).getVisibility() == View.VISIBLE) {
                    list[0] = (CarListFragment) f;
                }
            }
            return list[0] != null;
        }, 20000));
        list[0].getView().findViewById(R.id.ll_subaccount).performClick();
        // the list's refresh asks the server again and adds the sub-accounts that are new
        List<String> shown = new ArrayList<>();
        // The texts are rebuilt on every poll, because the tree fills in only after the refresh's
        // answer.
        assertTrue(shown.toString(), app.waitFor(() -> {
            ListView tree = list[0].getTreeListView();
            shown.clear();
            for (int i = 0; i < tree.getAdapter().getCount(); i++) {
                shown.addAll(AppDriver.visibleTexts(tree.getAdapter().getView(i, null, tree)));
            }
            return shown.contains("华北车队") && shown.contains("华南车队");
        }, 60000));
        // The refused duplicate must never reach the tree.
        assertFalse(shown.contains("华南二队"));
    }

    @Test
    public void enterpriseNameIsRenamedOnTheServer() {
        MineScreens.logIn(app);
        Activity screen = DeclaredActivity.open(app, "com.quavivio.app.car.activity.ModifyEnterpriseActivity", new Intent());
        app.show(screen);
        List<String> texts = AppDriver.visibleTexts(screen.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("设置名称") && texts.contains("演示车队"));

        ((EditText) screen.findViewById(R.id.editTextView)).setText("演示车队二");
        screen.findViewById(R.id.textViewSave).performClick();
        assertTrue(app.waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The app's token carries the new name, and accountName asks the server with that token's
        // access token.
        assertEquals("演示车队二", com.quavivio.app.car.CarOnlineApp.sToken.name);
        assertEquals("演示车队二", accountName(com.quavivio.app.car.CarOnlineApp.sToken.access_token));

        // the account screen shows the new name and the account's service provider
        Activity account = DeclaredActivity.open(app, "com.quavivio.app.car.activity.AccountActivity", new Intent());
        app.show(account);
        texts = AppDriver.visibleTexts(account.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("演示车队二") && texts.contains("北京安途汽车服务有限公司")
                && texts.contains("刘经理") && texts.contains("01065550101"));
    }
}
