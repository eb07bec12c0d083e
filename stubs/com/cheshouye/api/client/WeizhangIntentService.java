// Stands in for com.cheshouye.api.client.WeizhangIntentService (cheshouye traffic-violation SDK, not
// served): the SDK's start-up service, started with the "appId"/"appKey" extras; it loads the service's
// provinces, cities and input lengths (WeizhangClient) so that the query form can use them.
package com.cheshouye.api.client;

import android.app.IntentService;
import android.content.Intent;

import java.io.IOException;

public class WeizhangIntentService extends IntentService {

    public WeizhangIntentService() {
        super("WeizhangIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            WeizhangClient.init();
        } catch (IOException e) {
            // loaded again at the first look-up
        }
    }
}
