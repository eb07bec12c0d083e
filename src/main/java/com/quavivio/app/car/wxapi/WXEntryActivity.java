/*
 * WeChat entry activity built on the Umeng callback activity, handling login replies. Every reply
 * is posted on EventBus as a BindWechatEvent. Replies whose state marks an account bind stop
 * there, and all others also go through the superclass. The activity closes itself right after
 * handling each intent.
 */
package com.quavivio.app.car.wxapi;

import android.content.Intent;
import android.util.Log;

import com.quavivio.app.newbusiness.model.event.BindWechatEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends WXCallbackActivity {

    @Override
    public void onResp(BaseResp baseResp) {
        Log.d(WXEntryActivity.class.getName(), "微信登录返回onResp ");
        final SendAuth.Resp resp = (SendAuth.Resp) baseResp;
        if (resp != null) {
            EventBus.getDefault().post(new BindWechatEvent(resp));
            if ("BIND_WEICHAT_EVENT_STATE".equals(resp.state)) {
                return;
            }
        }
        super.onResp(baseResp);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.d(WXEntryActivity.class.getName(), "微信登录返回onReq");
        super.onReq(baseReq);
    }

    @Override
    protected void handleIntent(Intent intent) {
        Log.d(WXEntryActivity.class.getName(), "微信登录返回handleIntent");
        super.handleIntent(intent);
        finish();
    }
}
