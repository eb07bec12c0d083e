/*
 * Copies haPlatrechargeAuth() from the auth-pages reply into the global CarOnlineApp.isBusPlat
 * flag; TabServiceRequester.checkPlatRechargeAuth issues this request.
 */
package com.quavivio.app.car.tabservice;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.model.response.RespAuthPage;

class AuthPageObserver extends ApiSubscriber {
    final TabServiceRequester service;
    AuthPageObserver(TabServiceRequester service) {
        this.service = service;
    }

    @Override
    public void onNext(Object o) {

        handleAuthPage((RespAuthPage)o);
    }


    public void handleAuthPage(RespAuthPage resultDetail) {
        CarOnlineApp.isBusPlat = resultDetail.getData().haPlatrechargeAuth();

    }

    /**
     * A failed request leaves isBusPlat at its previous value.
     */
    @Override
    public void onRequestError(ExceptionHandle.ResponeThrowable e) {
    }

}
