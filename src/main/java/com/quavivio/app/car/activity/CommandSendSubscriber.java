/*
 * Handles the send-command response for DeviceCutActivity. It parses the returned data as JSON,
 * takes its id and hands it with the device's imei to the callback. Request errors are only
 * logged.
 */
package com.quavivio.app.car.activity;

import com.quavivio.app.car.callback.CommandResultCallback;
import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.model.response.RespCmdSend;
import com.quavivio.app.util.Logger;

import org.json.JSONObject;

/**
 * 发送指令
 */
class CommandSendSubscriber extends ApiSubscriber {
    final DeviceCutActivity activity;
    /**
     * May be null; the response is then still logged and parsed, but no one is notified.
     */
    final CommandResultCallback callback;

    CommandSendSubscriber(DeviceCutActivity activity, CommandResultCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onNext(Object t) {
        onCommandSent((RespCmdSend) t);
    }

    @Override
    public void onRequestError(ExceptionHandle.ResponeThrowable responeThrowable) {
        Logger.log("-----发送指令 异常-----" + responeThrowable.getErrMessage() + "错误码:" + responeThrowable.getErrCode()
                + "------消息-----" + responeThrowable.getMessage());
    }

    public void onCommandSent(RespCmdSend t) {
        // A null response is ignored silently: no log, no toast and no callback.
        if (t != null) {
            Logger.log("-----发送指令--成功---" + t.getData());
            try {
                // getData() must hold a JSON object string. A parse failure lands in the catch,
                // which shows its message as a toast instead of calling back.
                JSONObject json = new JSONObject(t.getData());
                // optString does not throw when the key is missing, so the callback still runs in
                // that case.
                String id = json.optString("id");
                if (callback != null) {
                    callback.onSuccess(activity.device.getImei(), id);
                }
            } catch (Exception e) {
                activity.showToast(e.getMessage());
            }
        }
    }
}
