/*
 * Handles the reply to sending a cut command from DeviceCutActivity. On success it closes the
 * phone verification dialog, reads the order id from the reply, switches the screen to its
 * in-progress state and notifies the optional callback. Any request error is reported through
 * showError with a fixed message asking the user to retry.
 */
package com.quavivio.app.car.activity;

import com.quavivio.app.car.callback.CommandResultCallback;
import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.model.response.RespCmdSend;
import com.quavivio.app.util.Logger;

import org.json.JSONObject;

class SendCommandSubscriber extends ApiSubscriber {
    final DeviceCutActivity activity;
    final CommandResultCallback callback;

        SendCommandSubscriber(DeviceCutActivity activity, CommandResultCallback callback) {
            this.activity = activity;
            this.callback = callback;
        }

        @Override
        public void onNext(Object obj) {
            handleResult((RespCmdSend) obj);
        }

        @Override
        public void onRequestError(ExceptionHandle.ResponeThrowable throwable) {
            activity.showError("验证码错误,请重试!");
        }

        public void handleResult(RespCmdSend result) {
            if (result != null) {
                if (activity.phoneVerifyDialog != null) {
                    activity.phoneVerifyDialog.dismiss();
                }
                Logger.log("-----发送指令--成功---" + result.getData());
                try {
                    JSONObject jsonObj = new JSONObject(result.getData());
                    // optString yields an empty string when "id" is missing, so the callback can
                    // receive an empty orderId.
                    String orderId = jsonObj.optString("id");
                    // The in-progress UI is requested before the callback resends with the device
                    // imei and this orderId. A JSON failure skips both steps and shows a toast.
                    activity.runOnUiThread(new CommandSentRunnable(this));
                    if (callback != null) {
                        callback.onSuccess(activity.device.getImei(), orderId);
                    }
                } catch (Exception e) {
                    activity.showToast(e.getMessage());
                }
            }
        }
    }
