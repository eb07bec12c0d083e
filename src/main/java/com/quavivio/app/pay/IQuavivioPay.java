/*
 * Names where a payment began, so code that receives a payment result can route it without knowing
 * which screen started it.
 */
package com.quavivio.app.pay;

/**
 * The payment sources: PayManager keeps the one a payment was started from, and
 * car.wxapi.WXPayEntryActivity picks the result view by it.
 */
public interface IQuavivioPay {

    /**
     * Only FROM_INPUT_IMEI changes how PayLauncher handles an Alipay result; setting any value
     * through PayManager clears its paid flag.
     */
    enum ORDER_FROM {
        /** renew or login-device fee of a typed / scanned IMEI (answers with PayResultEvent) */
        FROM_INPUT_IMEI,
        /** top up of the wallet balance */
        FROM_RECHARGE_BALANCE,
        /** platform-service renewal of the account's devices */
        FROM_RECHARGE_PLATFORM_DEVICES,
        /** order of a community event */
        FROM_ACTIVITY_ORDER,
        /** a red packet paid by WeChat */
        FROM_REDPACKET,
        /** an alarm combo */
        FROM_COMBO_BALANCE
    }
}
