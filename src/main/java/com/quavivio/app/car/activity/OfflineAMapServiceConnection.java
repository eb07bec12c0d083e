/*
 * Binds OfflineAMapActivity to the offline map service, setting its mapService on connect and
 * clearing it on disconnect.
 */
package com.quavivio.app.car.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.quavivio.app.car.service.OfflineAMapService;

/**
 * 服务连接回调；
 */
class OfflineAMapServiceConnection implements ServiceConnection {
    final OfflineAMapActivity activity;

    OfflineAMapServiceConnection(OfflineAMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.mapService = null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The binder must be an OfflineAMapService.OfflineBinder or the cast fails.
        activity.mapService = ((OfflineAMapService.OfflineBinder) service)
                .getService();
        // mapService is assigned before this callback so that onMapServiceConnected already sees
        // the service.
        activity.onMapServiceConnected();
    }
}
