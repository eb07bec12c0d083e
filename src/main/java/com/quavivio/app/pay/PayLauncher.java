/*
 * Builds each platform's request from the server's order data and returns at once; results arrive
 * later, WeChat's outside this class and Alipay's on a worker thread that hands back to the UI
 * thread. Every Alipay outcome is routed by PayManager's current order source, read when the
 * result arrives, so that source must still describe this payment when Alipay returns. Bad input,
 * such as a null order or WeChat not installed, ends in a toast and no request.
 */
package com.quavivio.app.pay;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.quavivio.app.newbusiness.model.event.PayResultEvent;
import com.quavivio.app.newbusiness.model.response.RespPlatOrder;
import com.quavivio.app.util.Logger;
import com.quavivio.stub.pay.WechatStandIn;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * Hands an order that the server created to WeChat (type 1) or Alipay (type 2). The caller first
 * puts the order into PayManager. WeChat answers in car.wxapi.WXPayEntryActivity; Alipay answers
 * here: for an order typed or scanned by IMEI (FROM_INPUT_IMEI) with a PayResultEvent, for the
 * others with an AliPaySuccessEvent once paid (a failed or cancelled payment only shows a toast).
 */
public class PayLauncher {
    /**
     * type is stored and returned by getType, but no payment method here reads it; the caller
     * picks the WeChat or Alipay method itself.
     */
    public static final int TYPE_WECHAT = 1;
    public static final int TYPE_ALIPAY = 2;
    /** the WeChat open-platform app id; the pay request carries the server's own appid */
    static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    private final Activity activity;
    private final int type;

    public PayLauncher(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    // ---------------------------------------------------------------- WeChat

    public void startWechatPay(RespPlatOrder.WxPayBean wxPay) {
        if (wxPay == null) {
            Toast.makeText(activity, "订单信息有误", Toast.LENGTH_SHORT).show();
            return;
        }
        // An empty appid from the server falls back to WECHAT_APP_ID; the chosen id is then used
        // for the API, its registration and the request alike.
        String appId = TextUtils.isEmpty(wxPay.getAppid()) ? WECHAT_APP_ID : wxPay.getAppid();
        // The WeChat app that pays is not here: its stand-in takes the request behind IWXAPI
        // (the served SDK would only hand it to an installed WeChat).
        IWXAPI api = WechatStandIn.createWXAPI(activity, appId);
        // The WeChat SDK needs the app registered on this api before the install check and
        // sendReq.
        api.registerApp(appId);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(activity, "请先安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = wxPay.getPartnerid();
        req.prepayId = wxPay.getPrepayid();
        req.packageValue = wxPay.getPackageValue();
        req.nonceStr = wxPay.getNoncestr();
        req.timeStamp = wxPay.getTimestamp();
        req.sign = wxPay.getSign();
        Logger.d("PayLauncher.startWechatPay prepayId: " + req.prepayId);
        // true only means the request was handed over; the pay result comes back through
        // WXPayEntryActivity, not here.
        if (!api.sendReq(req)) {
            Toast.makeText(activity, "调起微信支付失败", Toast.LENGTH_SHORT).show();
        }
    }

    public void startWxPay(RespPlatOrder.WxPayBean wxPay) {
        startWechatPay(wxPay);
    }

    /** pays the WeChat part of an order answer */
    public void pay(RespPlatOrder order) {
        // Every RespPlatOrder alias below ends here; a null order or null data becomes null and a
        // toast.
        startWechatPay(order == null || order.getData() == null ? null : order.getData().getWx_pay());
    }

    public void wechatPay(RespPlatOrder order) {
        pay(order);
    }

    public void startPay(RespPlatOrder order) {
        pay(order);
    }

    public void payOrder(RespPlatOrder order) {
        pay(order);
    }

    public void payWithOrder(RespPlatOrder order) {
        pay(order);
    }

    public void launchPlatformPay(RespPlatOrder order) {
        pay(order);
    }

    // ---------------------------------------------------------------- Alipay

    /** pays the signed order string of order orderId with Alipay, off the main thread */
    public void startAliPay(final String orderStr, final long orderId) {
        Logger.d("PayLauncher.startAliPay orderId: " + orderId);
        // payV2 blocks until the user finishes in Alipay, so it runs on a new thread; toasts and
        // EventBus posts happen back on the UI thread.
        new Thread(() -> {
            PayTask task = new PayTask(activity);
            final Map<String, String> result = task.payV2(orderStr, true);
            activity.runOnUiThread(() -> onAliPayResult(result, orderId));
        }).start();
    }

    public void aliPay(String orderStr, long orderId) {
        startAliPay(orderStr, orderId);
    }

    public void payWithOrderStr(String orderStr, long orderId) {
        startAliPay(orderStr, orderId);
    }

    public void launchAliPay(String orderStr, long orderId) {
        startAliPay(orderStr, orderId);
    }

    private void onAliPayResult(Map<String, String> result, long orderId) {
        // A null result gives a null status, which counts as not paid, and aliPayMessage(null,
        // null) returns 支付失败.
        String status = result == null ? null : result.get("resultStatus");
        boolean paid = "9000".equals(status);
        String msg = aliPayMessage(status, result == null ? null : result.get("memo"));
        Logger.d("PayLauncher.onAliPayResult resultStatus: " + status);
        // IMEI orders get a PayResultEvent for every outcome, paid or not, and return before any
        // toast; all other sources hear only of success.
        if (PayManager.getInstance().getOrderFrom() == IQuavivioPay.ORDER_FROM.FROM_INPUT_IMEI) {
            EventBus.getDefault().post(new PayResultEvent(paid, msg));
            return;
        }
        if (paid) {
            EventBus.getDefault().post(new AliPaySuccessEvent(orderId));
        } else {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
    }

    static String aliPayMessage(String status, String memo) {
        if ("9000".equals(status)) {
            return "支付成功";
        }
        // 8000 and 6004 both give 支付结果确认中 but are not 9000, so onAliPayResult treats them as not
        // paid and only shows that text.
        if ("8000".equals(status) || "6004".equals(status)) {
            return "支付结果确认中";
        }
        if ("6001".equals(status)) {
            return "支付已取消";
        }
        if ("6002".equals(status)) {
            return "网络连接出错";
        }
        // Any other status uses Alipay's memo when present, else 支付失败; for example an unlisted
        // status with an empty memo gives 支付失败.
        return TextUtils.isEmpty(memo) ? "支付失败" : memo;
    }
}
