// Stands in for com.cheshouye.api.client.WeizhangIntentService (cheshouye traffic-violation SDK, not
// served): the SDK's start-up service, started with the "appId"/"appKey" extras. The stand-in client asks
// the app's own host on each call, so there is nothing to prepare.
package com.cheshouye.api.client;

import android.app.IntentService;
import android.content.Intent;

public class WeizhangIntentService extends IntentService {

    public WeizhangIntentService() {
        super("WeizhangIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }
}
