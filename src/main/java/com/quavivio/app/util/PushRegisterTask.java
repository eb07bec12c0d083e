/*
 * Runnable that sends the current access token, the channel id for the context and the account
 * through requestApi1768. CarOnlineApp.sToken must already be set.
 */
package com.quavivio.app.util;

import android.content.Context;

import com.quavivio.app.car.CarOnlineApp;

final class PushRegisterTask implements Runnable {
    
    final Context context;
    
    PushRegisterTask (Context context) {
        this.context = context;
    }
    
    @Override
    public void run () {
        CarOnlineApp.mApiClient.requestApi1768(CarOnlineApp.sToken.access_token, CarOnlineApp.channelId(context),
                CarOnlineApp.sAccount);
    }
}
