/*
 * Runs in two steps. onCreate registers for events and starts the WeChat sign-in at once; onEvent
 * then stores the returned code in wxCode and calls bindWechat. BindWechatCallback receives the
 * server's answer and reports success, an account bound elsewhere, or an error. In the
 * bound-elsewhere case the confirm listener can lead back to bindWechat. wxCode links the steps,
 * so it must be set before any bind request.
 */
package com.quavivio.app.newbusiness.ui.wallet;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.RequestParams;
import com.quavivio.app.newbusiness.data.ApiClient;
import com.quavivio.app.newbusiness.data.RxSchedulers;
import com.quavivio.app.newbusiness.model.event.BindWechatEvent;
import com.quavivio.app.newbusiness.model.response.RespBindWechat;
import com.quavivio.app.newbusiness.ui.base.BaseActivityY;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Binds a WeChat account to the community user (the wallet and red packets need one): asks WeChat
 * to sign in (SendAuth), and with the code that car.wxapi.WXEntryActivity passes back
 * (BindWechatEvent) binds it on the server. A WeChat account bound to another user asks first
 * (BindWechatConfirmListener); cancelling or failing closes the screen.
 */
public class BindWechatActivity extends BaseActivityY {
    static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    private IWXAPI wxApi;
    private String wxCode;
    private TextView statusText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_wechat);
        ((TextView) findViewById(R.id.header_title)).setText(R.string.bind_wechat_title);
        findViewById(R.id.header_back).setOnClickListener(v -> finish());
        statusText = (TextView) findViewById(R.id.tv_bind_status);
        // Registered before the sign-in request is sent, so its answer cannot arrive before the
        // screen is listening.
        EventBus.getDefault().register(this);
        requestWechatAuth();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void requestWechatAuth() {
        wxApi = WXAPIFactory.createWXAPI(this, WECHAT_APP_ID, false);
        wxApi.registerApp(WECHAT_APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = BindWechatEvent.BIND_WEICHAT_EVENT_STATE;
        // sendReq is tried only when WeChat is installed. A failed send shows the same
        // not-installed message.
        if (!wxApi.isWXAppInstalled() || !wxApi.sendReq(req)) {
            statusText.setText(R.string.bind_wechat_not_installed);
            new AlertDialog.Builder(this).setMessage(R.string.bind_wechat_not_installed)
                    .setPositiveButton(R.string.confirm, new BindWechatExitListener(this))
                    .setOnCancelListener(new BindWechatCancelListener(this)).show();
        }
    }

    /** the answer of WeChat's sign-in page */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BindWechatEvent event) {
        SendAuth.Resp resp = event.getResponse();
        // A null answer or any error code, such as the user cancelling in WeChat, closes the
        // screen without calling the server.
        if (resp == null || resp.errCode != BaseResp.ErrCode.ERR_OK) {
            finish();
            return;
        }
        wxCode = resp.code;
        // First attempt: no nickname, no union id, and not forced.
        bindWechat(null, false, null);
    }

    /** binds the WeChat account of the sign-in code; force: also when it is bound to another user */
    void bindWechat(String nickname, boolean force, String unionId) {
        showProgress(getString(R.string.loading));
        // force is sent as 1 or 0. The callback receives the code used, and onWechatBoundElsewhere
        // puts it back into wxCode before any retry.
        addDisposable(ApiClient.getPayApi()
                .bindWechat(RequestParams.getInstance().getRequestParams(), CarOnlineApp.getCommunityUser().getTicket(),
                        wxCode, nickname, force ? 1 : 0, unionId)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new BindWechatCallback(this, this, wxCode)));
    }

    void onBindSuccess(RespBindWechat result) {
        dismissProgress();
        // The cached user is marked as bound before RESULT_OK is set, so a caller that reacts to
        // the result already sees the user as bound.
        CarOnlineApp.getCommunityUser().setWechatBinded(true);
        showToast(getString(R.string.bind_wechat_success));
        setResult(RESULT_OK);
        finish();
    }

    /** the WeChat account wxid is bound to another user: asks whether to bind it here instead */
    void onWechatBoundElsewhere(String code, String wxid) {
        dismissProgress();
        wxCode = code;
        // Confirming goes to BindWechatConfirmListener with no nickname and the wxid of the WeChat
        // account that is bound elsewhere.
        new AlertDialog.Builder(this).setMessage(getString(R.string.bind_wechat_bound_elsewhere))
                .setPositiveButton(R.string.confirm, new BindWechatConfirmListener(this, null, wxid))
                .setNegativeButton(R.string.cancel, new BindWechatExitListener(this))
                .setOnCancelListener(new BindWechatCancelListener(this)).show();
    }

    @Override
    public void showError(String message) {
        // Overridden so that every error path also closes the progress dialog opened by
        // bindWechat.
        dismissProgress();
        super.showError(message);
    }
}
