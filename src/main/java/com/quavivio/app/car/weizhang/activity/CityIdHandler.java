/*
 * Handler owned by WeiZhangMainActivity that applies a city id carried in a message's data bundle
 * under the key cityId. Only messages with what equal to 100 are acted on; all others are ignored.
 */
package com.quavivio.app.car.weizhang.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class CityIdHandler extends Handler {
    final WeiZhangMainActivity activity;

    CityIdHandler(WeiZhangMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                Bundle bundle = msg.getData();
                // Bundle.getInt yields 0 when the key is absent, so only an explicit -1 is
                // filtered out, and 0 still reaches applyCity.
                final int cityId = bundle.getInt("cityId");
                if (cityId != -1) {
                    activity.applyCity(cityId);
                }
                break;
            default:
                break;
        }
    }
}
