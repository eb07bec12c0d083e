/*
 * Main-thread handler for the tab activity. Message 1000, sent 5000 ms after an advert shows,
 * closes the advert popup.
 */
package com.quavivio.app.car.activity;

import android.os.Handler;
import android.os.Message;

class TabActionHandler extends Handler {

    final TabActionActivity activity;

    TabActionHandler(TabActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000: {
                activity.hideAdWindow();
                break;
            }
            default:
                break;
        }
        // Other message codes fall through to the base Handler.
        super.handleMessage(msg);
    }
}
