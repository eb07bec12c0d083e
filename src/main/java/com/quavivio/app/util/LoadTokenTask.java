/*
 * Runnable that refreshes the server domain and then logs in with the push account, password and
 * device values held in CarOnlineApp. It tries the login only when the domain request returns
 * status code 1.
 */
package com.quavivio.app.util;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.bean.DomainAdd;
import com.quavivio.app.car.bean.Token;
import com.quavivio.app.framework.app.Result;

final class LoadTokenTask implements Runnable {
    
    @Override
    public void run () {
        Result domainResult = CarOnlineApp.mApiClient.requestApi2280("www.tracking-host.example");
        if (domainResult != null && domainResult.statusCode == 1) {
            ActivityLauncher.updateDomain((DomainAdd) domainResult.mResult);
            Result tokenResult = CarOnlineApp.mApiClient.login(CarOnlineApp.pushAccount,
                    CarOnlineApp.pushPassword, "account", CarOnlineApp.sUniqueID, CarOnlineApp.pushUmeng,
                    CarOnlineApp.sTime);
            // A failed or null login leaves the token already in CarOnlineApp.sToken unchanged.
            if (tokenResult != null && tokenResult.success) {
                CarOnlineApp.sToken = (Token) tokenResult.mResult;
            }
        }
    }
}
