/*
 * Stand-in for the WeChat app behind IWXAPI (WeChat Pay is a billing service, not rebuilt; the
 * served opensdk only hands requests to an installed WeChat). sendReq(PayReq) plays WeChat's pay
 * page: Billing decides paid or cancelled (cancelled unless a test set Billing.paid), and the answer
 * goes back the way WeChat sends it, through the opensdk's own channel to the app's
 * <package>.wxapi.WXPayEntryActivity, where the served IWXAPI.handleIntent reads it.
 */
package com.quavivio.stub.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.utils.ILog;

public class WechatStandIn implements IWXAPI {
    private final Context context;
    private final String appId;

    private WechatStandIn(Context context, String appId) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appId = appId;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new WechatStandIn(context, appId);
    }

    @Override
    public boolean registerApp(String appId) {
        // Registers nothing and always answers true, where the opensdk registers the app id with
        // the installed WeChat.
        return true;
    }

    @Override
    public boolean registerApp(String appId, long flags) {
        return true;
    }

    @Override
    public void unregisterApp() {
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        return WXAPIFactory.createWXAPI(context, appId, false).handleIntent(intent, handler);
    }

    @Override
    public boolean isWXAppInstalled() {
        // Always true, even on a device without WeChat, unlike the opensdk, which checks whether
        // the WeChat app is installed.
        return true;
    }

    @Override
    public int getWXAppSupportAPI() {
        return com.tencent.mm.opensdk.constants.Build.SDK_INT;
    }

    @Override
    public boolean openWXApp() {
        return false;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (!(req instanceof PayReq) || !req.checkArgs()) {
            // Only pay requests are answered; every other request gives false here, where the
            // opensdk would hand it on to WeChat.
            return false;
        }
        PayReq pay = (PayReq) req;
        PayResp resp = new PayResp();
        resp.prepayId = pay.prepayId;
        resp.extData = pay.extData;
        resp.transaction = pay.transaction;
        if (Billing.pay("wechat", pay.prepayId)) {
            resp.errCode = BaseResp.ErrCode.ERR_OK;
        } else {
            resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
            resp.errStr = "用户取消";
        }
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putInt("_wxapi_command_type", ConstantsAPI.COMMAND_PAY_BY_WX);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = context.getPackageName();
        args.targetClassName = context.getPackageName() + ".wxapi.WXPayEntryActivity";
        args.bundle = bundle;
        args.content = "weixin://sendresp?appid=" + appId;
        return MMessageActV2.send(context, args);
    }

    @Override
    public boolean sendResp(BaseResp resp) {
        return false;
    }

    @Override
    public void detach() {
    }

    @Override
    public void setLogImpl(ILog log) {
    }
}
