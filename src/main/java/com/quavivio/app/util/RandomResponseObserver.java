/*
 * Handles the first step of the SMS request: it takes the random value returned by the server and
 * passes it with the phone number to sendSmsWithSign. On a request error it only shows the error
 * message as a toast, so no SMS is sent.
 */
package com.quavivio.app.util;

import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.model.response.RespRandom;

 class RandomResponseObserver extends ApiSubscriber 
 {

    final SmsCodeSender owner;
    final String phone;

     RandomResponseObserver( SmsCodeSender smsCodeSender, String str) {
        this.owner = smsCodeSender;
        this.phone = str;
    }

    @Override // com.quavivio.app.newbusiness.data.ApiSubscriber
    public void onNext(Object obj) {
        // The cast expects the delivered result to be a RespRandom.
        handleRandom((RespRandom) obj);
    }

    public void handleRandom(RespRandom respRandom) {
        this.owner.sendSmsWithSign(respRandom.getData(), this.phone);
    }

    @Override // com.quavivio.app.newbusiness.data.ApiSubscriber
    public void onRequestError(ExceptionHandle.ResponeThrowable th) {
        ToastUtil.show(th.getErrCodeMessage());
    }
}
