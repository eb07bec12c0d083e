/*
 * Applies offline-map engine events on the main thread. Both message kinds end in
 * service.refreshUpdateInfo(). A removal first resets the removed city's item, so the refresh
 * starts from a clean state for that city.
 */
package com.quavivio.app.car.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.quavivio.app.car.bean.OfflineCityItem;

/**
 * Main-thread handler of OfflineMapService: a progress message (100) re-reads the engine's
 * download records into the city items and tells the bound screen; a removal message (200, the
 * city id in obj) first puts that city back to "not downloaded".
 */
class OfflineMapHandler extends Handler {
	final OfflineMapService service;

	OfflineMapHandler(OfflineMapService service) {
		// Bound to the main looper, so messages sent from any thread are handled where the screen
		// may be touched.
		super(Looper.getMainLooper());
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100: // MSG_PROGRESS
			service.refreshUpdateInfo();
			break;
		case 200: // MSG_CITY_REMOVED
			// The reset is skipped when the city map is not ready or obj is not an Integer id, but
			// the refresh below still runs.
			if (service.getCityById() != null && msg.obj instanceof Integer) {
				OfflineCityItem city = service.getCityById().get((Integer) msg.obj);
				if (city != null) {
					// All three fields are cleared together, so the city no longer shows a status,
					// a progress ratio or a pending update.
					city.status = MKOLUpdateElement.UNDEFINED;
					city.ratio = 0;
					city.update = false;
				}
			}
			service.refreshUpdateInfo();
			break;
		default:
			break;
		}
	}
}
