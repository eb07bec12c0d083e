/*
 * Delivers the reply of TabServiceRequester.fetchUnLoginDetail to a ResultCallback: only its data
 * object on success, and the error message on failure.
 */
package com.quavivio.app.car.tabservice;

import com.quavivio.app.car.callback.ResultCallback;
import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.model.response.RespUnLoginDetail;

class UnLoginDetailObserver extends ApiSubscriber {
    final TabServiceRequester service;
    final ResultCallback callback;
    UnLoginDetailObserver(TabServiceRequester service,
                          ResultCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onNext(Object o) {

        handleDetail((RespUnLoginDetail)o);
    }


    public void handleDetail(RespUnLoginDetail resultDetail) {

        // When the reply carries null data, the callback hears neither success nor failure.
        if (callback !=null && resultDetail.getData() != null) {
            callback.onSuccess(resultDetail.getData());
        }


    }
    @Override
    public void onRequestError(ExceptionHandle.ResponeThrowable e) {
        // A null callback means errors are dropped without any notice.
        if (callback !=null) {
            callback.onFailure(e.getErrCodeMessage());
        }
    }

}
