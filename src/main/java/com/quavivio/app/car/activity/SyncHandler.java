/*
 * Receives the result message that OfflineMapSyncThread posts through OfflineMapFileManager,
 * checking what for 0, the value sent after a successful sync.
 */
package com.quavivio.app.car.activity;

import android.os.Handler;
import android.os.Message;

class SyncHandler extends Handler {

    private final OfflineMapFileManager fileManager;

    SyncHandler(OfflineMapFileManager fileManager) {
        this.fileManager = fileManager;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0) {

        }
    }
}
