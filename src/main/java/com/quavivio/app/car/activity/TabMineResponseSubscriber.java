/*
 * Response subscriber for the Mine tab that only logs. A successful response logs its message, and
 * a request error logs the error text.
 */
package com.quavivio.app.car.activity;

import android.util.Log;

import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.model.response.RespBase;

class TabMineResponseSubscriber extends ApiSubscriber {

    final TabMineActivity activity;

    TabMineResponseSubscriber(TabMineActivity activity) {
        this.activity = activity;
    }



    @Override
    public void onNext(Object respInfo) {
        // The cast assumes every item is a RespBase; any other type throws ClassCastException.
        RespBase bindQQResp = (RespBase) respInfo;
        logBindResponse(bindQQResp);
    }

    @Override
    public void onRequestError(ExceptionHandle.ResponeThrowable responeThrowable) {
        Log.d("robin:", responeThrowable.getMessage());
    }

    public void logBindResponse(RespBase bindQQResp) {
        Log.d("robin: resp bind", bindQQResp.getMsg());
    }
}
