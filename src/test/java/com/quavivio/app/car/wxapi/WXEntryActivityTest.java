/*
 * Builds a WeChat sign-in answer in the test and sends it through the SDK's MMessageActV2.send, so
 * WXEntryActivity receives it as an intent, the way a real answer would arrive. openBinding logs
 * in as the account without WeChat bound and goes community tab, then menu, then wallet, which
 * forwards to BindWechatActivity. wechatAnswers must come after that, so the binding is open when
 * the answer arrives. One test checks that an accepted code reaches the server as a bindWechat
 * request; the other checks that a cancel closes the binding without that request.
 */
package com.quavivio.app.car.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.widget.PopupWindow;

import com.quavivio.app.car.R;
import com.quavivio.app.car.activity.TabActionActivity;
import com.quavivio.app.newbusiness.model.event.BindWechatEvent;
import com.quavivio.app.newbusiness.ui.wallet.BindWechatActivity;
import com.quavivio.app.pay.PaySteps;
import com.quavivio.app.start.AppDriver;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * WeChat's answer to a sign-in reaches WXEntryActivity.onResp through the WeChat SDK, and the
 * wallet's WeChat binding goes on with its code (the server refuses codes that no real WeChat gave).
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.close();
    }

    /** WeChat sends its sign-in answer back to the app as it does: to <package>.wxapi.WXEntryActivity */
    private static void wechatAnswers(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        // The answer carries the state that BindWechatEvent defines, which is what ties it to the
        // wallet's binding request.
        resp.state = BindWechatEvent.BIND_WEICHAT_EVENT_STATE;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // toBundle writes the response fields. The command type added after it tells the receiving
        // side which kind of response to rebuild from the bundle.
        bundle.putInt("_wxapi_command_type", ConstantsAPI.COMMAND_SENDAUTH);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        args.targetPkgName = pkg;
        args.targetClassName = pkg + ".wxapi.WXEntryActivity";
        args.bundle = bundle;
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        // Fails the test at once if send reports false, rather than later in followNext.
        assertTrue(MMessageActV2.send(RuntimeEnvironment.getApplication(), args));
    }

    /** an account without WeChat bound opens the wallet, which sends it to bind WeChat first */
    private Activity openBinding() {
        TabActionActivity host = (TabActionActivity) PaySteps.login(app, "offline", "offline123");
        Activity community = app.openTab(host, "community" /* TabActionActivity.TAB_COMMUNITY */);
        assertTrue(app.waitFor(() -> community.findViewById(R.id.community_main_menu) != null, 5000));
        // Waits for the community user's ticket as well as the menu, so the wallet is not opened
        // before that user has loaded.
        assertTrue(app.waitFor(() -> com.quavivio.app.car.CarOnlineApp.getCommunityUser().getTicket() != null, 5000));
        community.findViewById(R.id.community_main_menu).performClick();
        // The menu is a PopupWindow, outside the activity's view tree, so it is found through the
        // application's shadow.
        PopupWindow menu = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.community_wallet).performClick();
        // The first followNext takes the wallet screen; the second takes the binding screen that
        // the wallet starts.
        app.followNext(5000);
        Activity bind = app.followNext(5000);
        assertEquals(BindWechatActivity.class, bind.getClass());
        return bind;
    }

    @Test
    public void wechatSignInAnswerReachesTheWalletBinding() {
        openBinding();
        wechatAnswers(BaseResp.ErrCode.ERR_OK, "wx-code-1");
        Activity entry = app.followNext(5000);
        assertEquals(WXEntryActivity.class, entry.getClass());
        // WXEntryActivity only passes the answer on and is already finishing when it is followed.
        assertTrue(entry.isFinishing());
        // onResp handed the code on (BindWechatEvent): the binding asks the server, which refuses it
        assertTrue(app.server.requests.toString(), app.waitFor(() -> app.server.requests.toString().contains("method=bindWechat"), 10000));
    }

    @Test
    public void cancelledSignInClosesTheBinding() {
        Activity bind = openBinding();
        wechatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertEquals(WXEntryActivity.class, app.followNext(5000).getClass());
        // The cancel reaches the binding after WXEntryActivity has handled it, so the test waits
        // for the binding to finish.
        assertTrue(app.waitFor(bind::isFinishing, 5000));
        // Checked after the binding has finished, so any bindWechat request it made would already
        // be in the log.
        assertTrue(!app.server.requests.toString().contains("method=bindWechat"));
    }
}
