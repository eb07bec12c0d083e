/*
 * Waits for the shared apiClient to connect, then picks a device by the index in
 * AppConstants.currentVersionCode. If the device and its state exist and the state is neither 3
 * nor 4, it sends a sendSettings request built from its coordinates; otherwise it posts message
 * 100 to the service's handler.
 */
package com.quavivio.app.car.appWidget;

import com.quavivio.app.car.AppConstants;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.bean.Device;
import com.quavivio.app.util.MapPreferences;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

class WidgetStateUpdateTask implements Runnable {
	final WidgetUpdateStateService service;
	final int position;

	WidgetStateUpdateTask(WidgetUpdateStateService service, int position) {
		this.service = service;
		this.position = position;
	}

	@Override
	public void run() {
		try {
			// Polls every 100 ms with no timeout; an interrupt ends the wait through the catch
			// below.
			while (!WidgetUpdateStateService.apiClient.isConnected())
				Thread.sleep(100);
			
			// 索引超出车辆列表范围时不处理
			if (AppConstants.currentVersionCode < 0
					|| AppConstants.currentVersionCode >= service.dataManager
							.getDeviceCount())
				return;
			
			Device device = service.dataManager.getCurrentDevices().get(
					AppConstants.currentVersionCode);
			if (device==null) {
				service.handler.sendEmptyMessage(100);
			}
			else 
			{
				
				device = service.dataManager.getDeviceByImei(device.imei);
				if (device != null
						&& device.state != null
						&& (device.state.getState() != 3)
						&& (device.state.getState() != 4)) {
					
					// For example, lat 31.2 and lng 121.5 give "31.2,121.5,200"; this goes into
					// sendSettings' server slot, with position in micLevel and the imei in spareA.
					String coordinates = device.state.lat + "," + device.state.lng + "," + 200;
					
					int msgId = WidgetUpdateStateService.apiClient.sendSettings(
							CarOnlineApp.sToken.access_token,
							1, coordinates, position, CarOnlineApp.sAccount,
							MapPreferences.mapName, device.imei);
					// Records the returned request id against position in the service's
					// fenceRequests.
					service.fenceRequests.put(msgId, position);
					
				} else {
					service.handler.sendEmptyMessage(100);
				}
			}
			
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}
}
