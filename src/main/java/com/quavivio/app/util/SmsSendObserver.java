/*
 * Handles the second step of the SMS request. On success it toasts that the code was sent and
 * starts the owner's countdown. On failure it toasts a generic failure unless the error code is
 * 3005, which passes silently.
 */
package com.quavivio.app.util;

import com.quavivio.app.car.R;
import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.model.response.RespBase;

 class SmsSendObserver extends ApiSubscriber 
 {

    final SmsCodeSender owner;

     SmsSendObserver( SmsCodeSender smsCodeSender) 
     {
        this.owner = smsCodeSender;
    }

    @Override // com.quavivio.app.newbusiness.data.ApiSubscriber
    public void onNext(Object obj) 
    {
        handleSendSuccess((RespBase) obj);
    }

    public void handleSendSuccess(RespBase respBase) {
        ToastUtil.show(this.owner.activity, R.string.validate_yi_send);
         // A zero delay runs the first tick at once, so the button disables and the count drops
         // from 60 to 59 straight away.
         this.owner.handler.postDelayed(this.owner.countdownRunnable, 0);
    }

    @Override // com.quavivio.app.newbusiness.data.ApiSubscriber
    public void onRequestError(ExceptionHandle.ResponeThrowable th) {
        if (th.getErrCode() != 3005) {
            ToastUtil.show(this.owner.activity, R.string.bindphone_toast_get_sms_code_fail);
        }
    }
}
