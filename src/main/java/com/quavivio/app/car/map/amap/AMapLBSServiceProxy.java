/*
 * Wraps a single AMapLocationClient that asks for a fix every 10 seconds once it is started. It
 * keeps the last successful fix, and getLastLocation falls back to the client's last known
 * location before any fix has arrived.
 */
package com.quavivio.app.car.map.amap;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * One AMap location client for the whole app: the track screen starts it so "my location" and the
 * navigation start point are known; the last fix is kept for whoever asks.
 */
public class AMapLBSServiceProxy implements AMapLocationListener {

	private static AMapLBSServiceProxy instance;

	private final AMapLocationClient client;
	private AMapLocation lastLocation;

	private AMapLBSServiceProxy(Context context) {
		// Uses the application context so that the singleton, which lives as long as the process,
		// holds no activity.
		client = new AMapLocationClient(context.getApplicationContext());
		AMapLocationClientOption option = new AMapLocationClientOption();
		option.setInterval(10 * 1000);
		client.setLocationOption(option);
		client.setLocationListener(this);
	}

	/**
	 * Only the context of the first call is used; later calls return the same instance.
	 */
	public static synchronized AMapLBSServiceProxy getInstance(Context context) {
		if (instance == null) {
			instance = new AMapLBSServiceProxy(context);
		}
		return instance;
	}

	public void startLocation() {
		// Checks isStarted first, so repeated calls from the screens don't restart the client.
		if (!client.isStarted()) {
			client.startLocation();
		}
	}

	public void stopLocation() {
		client.stopLocation();
	}

	/** the last good fix, or the client's last known one; null before any */
	public AMapLocation getLastLocation() {
		return lastLocation != null ? lastLocation : client.getLastKnownLocation();
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Fixes with a non-zero error code are dropped, so a failed attempt never replaces the
		// last good fix.
		if (location != null && location.getErrorCode() == 0) {
			lastLocation = location;
		}
	}
}
