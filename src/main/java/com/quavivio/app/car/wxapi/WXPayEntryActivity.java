/*
 * Activity that WeChat opens with a payment result. onCreate picks a pay view by the order source
 * PayManager reports, then has that view feed the intent to the WeChat API with this activity as
 * handler; onResp and onReq forward to the view. Views call onPayFinished when done, which closes
 * the activity, and finish also lets the view close the screen that started the payment. For the
 * IMEI flow no view is made: the result is posted as a PayResultEvent and the activity closes.
 */
package com.quavivio.app.car.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.activity.ExActivity;
import com.quavivio.app.newbusiness.ui.platformRecharge.PlatRechargeDetailActivity;
import com.quavivio.app.newbusiness.ui.platformRecharge.PlatRechargeSuccessActivity;
import com.quavivio.app.pay.IQuavivioPay;
import com.quavivio.app.pay.PayManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.quavivio.app.newbusiness.model.event.PayResultEvent;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends ExActivity implements BasePayStatusView.PayStatusListener, IWXAPIEventHandler {

    /**
     * Null for the IMEI flow and for unknown sources; onResp relies on that to post a
     * PayResultEvent instead.
     */
    private BasePayStatusView payView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IQuavivioPay.ORDER_FROM orderFrom = PayManager.getInstance().getOrderFrom();
        switch (orderFrom) {
            case FROM_ACTIVITY_ORDER:
                payView = new OrderPayStatusView(this, getIntent(), this);
                break;
            case FROM_RECHARGE_PLATFORM_DEVICES:
                payView = new PlatRechargeSuccessActivity(this, getIntent(), this);
                break;
            case FROM_REDPACKET:
                payView = new PlatformRechargeStatusView(this, getIntent(), this);
                break;
            case FROM_RECHARGE_BALANCE:
                // 充值
                payView = new RechargeSuccessView(this, getIntent(), this);
                break;
            case FROM_INPUT_IMEI:
                // the screen that started the payment hears its result (PayResultEvent)
                WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false).handleIntent(getIntent(), this);
                finish();
                return;
            default:
                finish();
                return;
        }

        // payView must be assigned before this, because the WeChat callbacks triggered here are
        // forwarded to payView.
        payView.initWxApi(getIntent(), this);
        // createView runs twice, once for the null test and again for the view that is shown, so a
        // page's rootView points at the second inflation.
        if (payView.createView() != null) {
            setContentView(payView.createView());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (payView != null) {
            payView.release();
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (payView != null) {
            payView.handleIntent(intent);
        }
    }

    @Override
    public void onReq(BaseReq req) {
        if (payView != null) {
            payView.handleReq(req);
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        if (payView != null) {
            payView.handleResp(resp);
        } else if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Any code other than ERR_OK counts as unpaid; user cancel gets its own message.
            boolean paid = resp.errCode == BaseResp.ErrCode.ERR_OK;
            EventBus.getDefault().post(new PayResultEvent(paid, paid ? "支付成功"
                    : (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "支付已取消" : "支付失败")));
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every close of this activity, whatever the payment outcome.
        if (payView != null) {
            payView.finishPayActivity();
        }
    }


    @Override
    public void onPayFinished() {
        // 平台充值且账号在回收站时，关闭详情页
        if (IQuavivioPay.ORDER_FROM.FROM_RECHARGE_PLATFORM_DEVICES == PayManager.getInstance().getOrderFrom()) {
            if (1 == CarOnlineApp.sToken.in_recyclebin) {
                if (PlatRechargeDetailActivity.instance != null) {
                    PlatRechargeDetailActivity.instance.finish();
                }
            }
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        if (payView != null) {
            // For the recharge page this already finishes through returnToWallet, so finish can
            // run twice.
            payView.handleBackPressed();
        }
        finish();
    }
}
