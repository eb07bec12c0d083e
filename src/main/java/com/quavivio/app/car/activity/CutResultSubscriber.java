/*
 * Handles the server's reply to a cut command result query for one imei and orderId. It decides
 * whether DeviceCutActivity resends the command, gives up, or moves on to status polling. The
 * reply's data is parsed as JSON, and its "response" text drives the choice. Request errors are
 * only logged.
 */
package com.quavivio.app.car.activity;

import android.text.TextUtils;

import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.model.response.RespCmdSend;
import com.quavivio.app.util.Logger;

import org.json.JSONObject;

class CutResultSubscriber extends ApiSubscriber {
    final DeviceCutActivity activity;
    final String imei;
    final String orderId;

        CutResultSubscriber(DeviceCutActivity activity, String imei, String orderId) {
            this.activity = activity;
            this.imei = imei;
            this.orderId = orderId;
        }

        @Override
        public void onNext(Object obj) {
            handleResult((RespCmdSend) obj);
        }

        @Override
        public void onRequestError(ExceptionHandle.ResponeThrowable throwable) {
            Logger.log("-------服务器返回的指令结果：--getCutOilElecResult--失败---" + throwable.getErrCodeMessage());
        }

        /**
         * A null result is ignored. A JSON parse failure shows the exception message as a toast
         * and triggers no resend.
         */
        public void handleResult(RespCmdSend result) {
            if (result != null) {
                Logger.log("-------服务器返回的指令结果：---getCutOilElecResult--成功--" + result.getData());
                try {
                    JSONObject jsonObj = new JSONObject(result.getData());
                    String response = jsonObj.optString("response");
                    // An empty response leads to a resend while commandRetries is 6 or less. At 7
                    // or more, the timeout toast is shown and status polling is scheduled instead.
                    if (TextUtils.isEmpty(response)) {
                        if (activity.commandRetries > 6) {
                            activity.showToast("请求指令超时");
                            activity.scheduleStatusQuery();
                        } else {
                            activity.resendCutOilElecCommand(imei, orderId);
                        }
                    } else {
                        // Any one of the four phrases counts as success. The counter is reset and
                        // pending what-1 messages are removed, so no queued cut-state query runs
                        // before the status query.
                        if (response.contains("断油电成功") || response.contains("油电状态:已断开") || response.contains("油电状态：已断开") || response.contains("设置成功")) {
                            activity.commandRetries = 0;
                            activity.handler.removeMessages(1);
                            activity.scheduleStatusQuery();
                        } else {
                            activity.retryQuery();
                            activity.resendCutOilElecCommand(imei, orderId);
                        }
                    }
                } catch (Exception e) {
                    activity.showToast(e.getMessage());
                }
            }
        }
    }
