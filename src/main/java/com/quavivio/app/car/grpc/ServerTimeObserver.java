/*
 * Records the server's clock together with the local clock at the moment the reply is handled, so
 * the two can later be compared.
 */
package com.quavivio.app.car.grpc;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.model.response.RespServerTime;

final class ServerTimeObserver extends ApiSubscriber {
    @Override
    public void onNext(Object o) {
        onServerTimeResponse((RespServerTime) o);
    }

    public void onServerTimeResponse(RespServerTime resp) {
        if(resp != null && resp.getData() != null){
            // The server time arrives in seconds and is stored in milliseconds, so 1000 becomes
            // 1000000.
            CarOnlineApp.mServerTime = resp.getData().getTime() * 1000L;
            CarOnlineApp.mLocalTime = System.currentTimeMillis();
        }
    }

    /**
     * Errors are ignored, which leaves any earlier pair of times in place.
     */
    @Override
    public void onRequestError(ExceptionHandle.ResponeThrowable throwable) {
    }
}
