/*
 * Task that loads the extended registration screen's data. Non-empty text is sent to the screen's
 * handler as message 0; empty or null text makes the screen show its load error on the UI thread.
 */
package com.quavivio.app.car.activity;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

class ExtendDataLoadRunnable implements Runnable {
    final ActRegisterExtendActivity activity;

    ExtendDataLoadRunnable(ActRegisterExtendActivity actRegisterExtendActivity) {
        this.activity = actRegisterExtendActivity;
    }

    @Override
    public void run() {
        // The load runs on the thread that runs this task, and the handler and runOnUiThread carry
        // the outcome back to the screen.
        String loadData = this.activity.loadData();
        if (!TextUtils.isEmpty(loadData)) {
            Message obtainMessage = this.activity.handler.obtainMessage();
            obtainMessage.obj = loadData;
            obtainMessage.what = 0;
            this.activity.handler.sendMessage(obtainMessage);
        } else {
            this.activity.runOnUiThread(new ExtendDataRetryRunnable(this));
        }
        // The loaded text, including null, is logged after either branch.
        Log.i("Test", "=====data: " + loadData);
    }
}
