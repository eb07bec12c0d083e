/*
 * Handler for the extended registration screen. It passes the text payload of message 0 to
 * handleLoadedData; other message codes go only to the base handler.
 */
package com.quavivio.app.car.activity;

import android.os.Handler;
import android.os.Message;

class ExtendMessageHandler extends Handler {
    final ActRegisterExtendActivity activity;

    ExtendMessageHandler(ActRegisterExtendActivity actRegisterExtendActivity) {
        this.activity = actRegisterExtendActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // The obj must be a String, as ExtendDataLoadRunnable sends it; any other type
                // throws here.
                this.activity.handleLoadedData((String) msg.obj);
                break;
        }
        super.handleMessage(msg);
    }
}
