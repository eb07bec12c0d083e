/*
 * Discards both the reply and any error; TabServiceRequester.reportLocation uses it, so location
 * uploads report nothing back to any caller.
 */
package com.quavivio.app.car.tabservice;

import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.model.response.RespBase;

class EmptyResultObserver extends ApiSubscriber {
    final TabServiceRequester service;
    EmptyResultObserver(TabServiceRequester service) {
        this.service = service;
    }

    @Override
    public void onNext(Object o) {

        handleBase((RespBase) o);
    }


    public void handleBase(RespBase resultDetail) {
    }

    @Override
    public void onRequestError(ExceptionHandle.ResponeThrowable e) {
    }

}
