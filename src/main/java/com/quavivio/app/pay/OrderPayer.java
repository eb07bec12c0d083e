/*
 * Wraps a PayLauncher built with the given activity and platform, but both pay methods take the
 * WeChat path, so a RespRecharge always pays with its wechat_rsp whatever platform was given.
 */
package com.quavivio.app.pay;

import android.app.Activity;

import com.quavivio.app.newbusiness.model.response.RespPlatOrder;
import com.quavivio.app.newbusiness.model.response.RespRecharge;

/**
 * Pays an order answer on the chosen platform (1 WeChat): the platform-service renewals and the
 * wallet top-up. The caller first puts the order into PayManager; WeChat answers in
 * car.wxapi.WXPayEntryActivity.
 */
public class OrderPayer {
    private final PayLauncher launcher;

    public OrderPayer(Activity activity, int platform) {
        launcher = new PayLauncher(activity, platform);
    }

    public void pay(RespPlatOrder order) {
        launcher.pay(order);
    }

    public void pay(RespRecharge order) {
        // A null answer or null data becomes null, which startWechatPay turns into a toast.
        launcher.startWechatPay(order == null || order.getData() == null ? null : order.getData().getWechat_rsp());
    }
}
