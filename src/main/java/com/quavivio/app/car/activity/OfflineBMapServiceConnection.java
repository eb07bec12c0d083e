/*
 * Keeps OfflineBMapActivity's mapService in step with the offline map service binding, and shows
 * the tab action dialog once connected.
 */
package com.quavivio.app.car.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.quavivio.app.car.service.OfflineMapService;

class OfflineBMapServiceConnection implements ServiceConnection {
    final OfflineBMapActivity activity;

    OfflineBMapServiceConnection(OfflineBMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The binder must be an OfflineMapService.OfflineBinder or the cast fails.
        activity.mapService = ((OfflineMapService.OfflineBinder) service)
                .getService();
        // Called only after mapService has been set.
        activity.showTabActionDialog();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.mapService = null;
    }
}
