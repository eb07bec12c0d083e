/*
 * Runs one AMapLocationClient for the life of the service. The first start creates it, registers
 * the CarOnlineApp application as its listener and starts locating; onDestroy stops the client and
 * drops it.
 */
package com.quavivio.app.car.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.amap.api.location.AMapLocationClient;
import com.quavivio.app.car.CarOnlineApp;

/**
 * Locates the phone while started and hands each fix to the app's current location; logging out
 * stops it.
 */
public class LocationService extends Service {

    private AMapLocationClient locationClient;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only the first start creates a client; later starts just return. The cast below requires
        // the application object to be a CarOnlineApp.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            locationClient.setLocationListener((CarOnlineApp) getApplication());
            locationClient.startLocation();
        }
        // START_STICKY asks the system to recreate the service after it is killed, and the new
        // instance then creates a fresh client.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
