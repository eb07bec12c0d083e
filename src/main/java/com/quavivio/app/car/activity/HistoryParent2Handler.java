/*
 * Runs playback updates on the handler's thread. Message 1 passes its index (arg1) and step (arg2)
 * to onPlaybackUpdate, and other codes are ignored.
 */
package com.quavivio.app.car.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Handler for HistoryParent2Activity. Processes playback UI updates.
 */
class HistoryParent2Handler extends Handler {
    final HistoryParent2Activity activity;

    HistoryParent2Handler(HistoryParent2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The playback task sends -1 as arg2 for a jump, or for an index past the list.
                activity.onPlaybackUpdate(msg.arg1, msg.arg2);
                break;
        }
    }
}
