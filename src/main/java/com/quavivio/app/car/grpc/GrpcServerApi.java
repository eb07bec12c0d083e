/*
 * Starts two independent background requests: one for the push-server address and one for the
 * server time. Each delivers its result to its own observer and returns a Disposable the caller
 * can use to cancel it.
 */
package com.quavivio.app.car.grpc;

import android.util.Log;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.RequestParams;
import com.quavivio.app.newbusiness.data.DataRepository;
import com.quavivio.app.newbusiness.data.RxSchedulers;

public class GrpcServerApi {
    public static io.reactivex.disposables.Disposable fetchGrpcServer() {
        Log.w("LocationPushClient", "fetch grpc server");
        // Reads the access token from CarOnlineApp.sToken at call time, so a token must already be
        // present.
        return DataRepository.grpcApi().getGrpcServer(RequestParams.getInstance().getRequestParams(), CarOnlineApp.sToken.access_token)
                .compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleResult())
                .subscribeWith(new GrpcServerObserver());
    }

    public static io.reactivex.disposables.Disposable fetchServerTime() {
        return DataRepository.timeApi().getServerTime()
                .compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleResult())
                .subscribeWith(new ServerTimeObserver());
    }
}
