/*
 * Runnable that asks AdverRegistry for update info. On success it caches the GarroriaUpdateInfo in
 * CarOnlineApp.gUpdateInfo and posts UpdateResultTask to UpdateManager.handler, so the callback
 * runs on that handler's thread. Any other outcome is only logged.
 */
package com.quavivio.app.car.update;

import android.content.Context;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.log.AppLogger;
import com.quavivio.app.car.service.AdverRegistry;
import com.quavivio.app.framework.app.Result;

final class CheckUpdateTask implements Runnable {

    CheckUpdateTask(final Context context) {
        this.context = context;
    }

    final Context context;

    @Override
    public void run() {

        Result result = new AdverRegistry(context).requestApi2024();

        // All three conditions must hold; when no callback is registered, even a successful result
        // is neither cached nor reported.
        if (result.statusCode == 1 && UpdateManager.callback != null && result.mResult != null) {

            GarroriaUpdateInfo info = (GarroriaUpdateInfo) result.mResult;
            CarOnlineApp.gUpdateInfo = info;
            UpdateManager.handler.post(new UpdateResultTask(this, info));
        } else {

            AppLogger.getInstance().log("CheckUpdate", "检查更新失败，" + result.errorMessage, 0);
        }
    }
}
