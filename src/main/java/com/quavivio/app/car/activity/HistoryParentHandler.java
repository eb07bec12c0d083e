/*
 * Delivers playback progress on the handler's thread. Message 1 carries an Integer in obj for
 * onProgressChanged, and other codes are ignored.
 */
package com.quavivio.app.car.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Handler for HistoryParentActivity. Passes playback progress to the activity.
 */
class HistoryParentHandler extends Handler {
    final HistoryParentActivity activity;

    HistoryParentHandler(HistoryParentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // obj must be a non-null Integer. A null throws NullPointerException when unboxed,
                // and any other type throws ClassCastException.
                activity.onProgressChanged((Integer) msg.obj);
                break;
        }
    }
}
