/*
 * Adapts a network reply to a ResultCallback: success passes the whole RespBase and failure passes
 * a message string; TabServiceRequester.submitInfo and reload both use it.
 */
package com.quavivio.app.car.tabservice;

import com.quavivio.app.car.callback.ResultCallback;
import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.model.response.RespBase;

class BaseCallbackObserver extends ApiSubscriber {
    final TabServiceRequester service;
    final ResultCallback callback;
    BaseCallbackObserver(TabServiceRequester service,
                         ResultCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onNext(Object o) {

        handleResult((RespBase)o);
    }


    public void handleResult(RespBase resultDetail) {

        // A null callback turns this observer into a no-op for both success and failure.
        if (callback !=null) {
            callback.onSuccess(resultDetail);
        }


    }
    @Override
    public void onRequestError(ExceptionHandle.ResponeThrowable e) {
        if (callback !=null) {
            // Error code 10001 is reported as a fixed verification-code message instead of the
            // server's own text.
            if (10001 == e.getErrCode()) {
                callback.onFailure("验证码错误");
            } else {
                callback.onFailure(e.getErrCodeMessage());
            }
        }
    }

}
