/*
 * Handles the reply to a phone binding request started through PhoneBindManager. Any delivered
 * response, whether isSuccess is true or false, opens PhoneResultActivity with the outcome and a
 * bind flag and then finishes the calling activity. The global device phone is updated only on
 * success. A request error only shows a toast and keeps the activity open.
 */
package com.quavivio.app.car.activity;

import android.app.Activity;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.model.response.RespBase;
import com.quavivio.app.util.ToastUtil;

class PhoneResultSubscriber extends ApiSubscriber{

    final PhoneBindManager owner;
    final int bindType;
    final Activity activity;
    final String phone;
    final boolean checkFlag;

    PhoneResultSubscriber(PhoneBindManager owner, int bindType, Activity activity, String phone, boolean checkFlag) {
        this.owner = owner;
        this.bindType = bindType;
        this.activity = activity;
        this.phone = phone;
        this.checkFlag = checkFlag;
    }

    @Override
    public void onNext(Object value) {
        handleResult((RespBase) value);
    }

    public void handleResult(RespBase respBase) {
        if (respBase.isSuccess()) {
            // bindType 1 clears the stored device phone and passes false for the second and third
            // flags; any other value stores phone and passes true and checkFlag.
            if (1 == bindType) {
                CarOnlineApp.mDevicePhone = "";
                PhoneResultActivity.start(activity, true, false, false);
            } else {
                CarOnlineApp.mDevicePhone = phone;
                PhoneResultActivity.start(activity, true, true, checkFlag);
            }
        } else {
            // The server message is shown before the failure screen opens, and the same branch on
            // bindType picks the flags.
            ToastUtil.show(respBase.getMsg());
            if (1 == bindType) {
                PhoneResultActivity.start(activity, false, false, false);
            } else {
                PhoneResultActivity.start(activity, false, true, checkFlag);
            }
        }
        activity.finish();
    }

    @Override
    public void onRequestError(ExceptionHandle.ResponeThrowable t) {
        // 10001: 设备密码错误
        if(10001 == t.getErrCode()){
            ToastUtil.show(activity.getString(R.string.toast_pwd_error_tip_text));
        }else{
            ToastUtil.show(t.getErrCode() + "," + t.getErrMessage());
        }
    }
}
