/*
 * Stand-in for the Alipay SDK's PayTask (Alipay is a billing service, not rebuilt or served): it
 * plays the payer on the signed order string. Billing decides paid or cancelled (cancelled unless a
 * test set Billing.paid); the answer has the SDK's shape, resultStatus "9000" paid, "6001" cancelled.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import com.quavivio.stub.pay.Billing;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** pays orderInfo ("...&out_trade_no=ID&..."); call off the main thread, as with the SDK */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        // Unlike the Alipay SDK, which shows its own payment pages, this stub shows nothing:
        // showPayLoading and the activity are never used.
        String tradeNo = "";
        if (orderInfo != null) {
            for (String kv : orderInfo.split("&")) {
                if (kv.startsWith("out_trade_no=")) {
                    tradeNo = kv.substring("out_trade_no=".length()).replace("\"", "");
                }
            }
        }
        Map<String, String> result = new HashMap<>();
        if (Billing.pay("alipay", tradeNo)) {
            result.put("resultStatus", "9000");
            result.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"out_trade_no\":\"" + tradeNo + "\"}}");
            result.put("memo", "");
        } else {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "用户中途取消");
        }
        return result;
    }

    public String getVersion() {
        return "15.8.00";
    }
}
