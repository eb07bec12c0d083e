/*
 * Handles the push-server lookup. A usable address is stored, then the socket client connects and
 * an AccountLoadEvent is posted, on both success and error.
 */
package com.quavivio.app.car.grpc;

import android.text.TextUtils;

import com.quavivio.app.car.tabinfo.PreferenceHelper;
import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.model.event.AccountLoadEvent;
import com.quavivio.app.newbusiness.model.response.RespGrpcServer;

final class GrpcServerObserver extends ApiSubscriber {
    @Override
    public void onNext(Object o) {
        onServerResponse((RespGrpcServer) o);
    }

    public void onServerResponse(RespGrpcServer resp) {
        // A null response or null data does nothing at all, not even connect.
        if(resp != null && resp.getData() != null){

            String host = resp.getData().getIp();
            int port = resp.getData().getPort();
            // An empty host keeps the previously stored host and port, so the next connect uses
            // those or the defaults.
            if(!TextUtils.isEmpty(host)){
                PreferenceHelper.putString(LocationPushClient.KEY_GRPC_HOST, host);
                PreferenceHelper.putInt(LocationPushClient.KEY_GRPC_PORT, port);
            }
            LocationPushClient2.getInstance().connect();

            org.greenrobot.eventbus.EventBus.getDefault().post(new AccountLoadEvent());
        }
    }

    /**
     * On failure it still connects with whatever address is stored and posts the same event, so
     * subscribers receive it after either outcome.
     */
    @Override
    public void onRequestError(ExceptionHandle.ResponeThrowable throwable) {
        LocationPushClient2.getInstance().connect();

        org.greenrobot.eventbus.EventBus.getDefault().post(new AccountLoadEvent());
    }
}
