/*
 * Forwards the notice reply from TabServiceRequester.fetchNotice to a ResultCallback: the whole
 * RespNoticeResult on success, the error message on failure.
 */
package com.quavivio.app.car.tabservice;

import android.util.Log;

import com.quavivio.app.car.callback.ResultCallback;
import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.model.response.RespNoticeResult;

class NoticeObserver extends ApiSubscriber {
    final ResultCallback callback;
    final TabServiceRequester service;

    NoticeObserver(TabServiceRequester service, ResultCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onNext(Object o) {
        handleNotice((RespNoticeResult)o);
    }


    @Override
    public void onRequestError(ExceptionHandle.ResponeThrowable e) {
        // The error is logged under the tag getNotice even when no callback was given.
        Log.i("getNotice", "onHttpError  e = " + e.getErrCodeMessage());
        if (callback !=null) {
            callback.onFailure(e.getErrCodeMessage());
        }
    }

    public void handleNotice(RespNoticeResult resultDetail) {
        // A null callback drops the result without any notice.
        if (callback !=null) {
            callback.onSuccess(resultDetail);
        }

    }
}
