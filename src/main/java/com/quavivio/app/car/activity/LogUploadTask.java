/*
 * Uploads log information in the background and hands the result back to the About screen. run
 * performs the request synchronously and then posts an UploadLogResultRunnable to the main looper.
 */
package com.quavivio.app.car.activity;

import android.os.Handler;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.log.LogUploadInfo;
import com.quavivio.app.framework.app.Result;
import com.quavivio.app.framework.util.NetworkUtils;

class LogUploadTask implements Runnable {

    final AboutActivity activity;

    LogUploadTask(AboutActivity aboutActivity){
        this.activity = aboutActivity;
    }

    @Override
    public void run() {
        LogUploadInfo logUploadInfo = new LogUploadInfo(CarOnlineApp.mApp);
        // With no network connection or no API client, run returns early and posts no result.
        if(!NetworkUtils.getInstance().isConnected()){
            return;
        }
        if(CarOnlineApp.mApiClient == null){
            return;
        }
        Result mResult = CarOnlineApp.mApiClient.requestApi2282(logUploadInfo);
        // The zero delay queues the result onto the activity's main thread rather than handling it
        // on the calling thread.
        Handler handler = new Handler(activity.getMainLooper());
        handler.postDelayed(new UploadLogResultRunnable(this, mResult), 0);
    }
}
