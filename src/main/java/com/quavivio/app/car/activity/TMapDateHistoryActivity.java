/*
 * Keeps one marker at the device's last position. onCreate, and every result that carries
 * "device_data", call moveToLocation, which recentres the camera at zoom 16 and replaces the
 * marker with an icon chosen by state and speed.
 */
package com.quavivio.app.car.activity;

import android.content.Intent;
import android.os.Bundle;

import com.quavivio.app.car.DeviceRepository;
import com.quavivio.app.car.R;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

/**
 * Shows the device's current position on a Tencent map behind the date-selection screen for
 * history (MapPreferences.startDateHistory with map choice 2); same car icons as the AMap and
 * Baidu screens.
 */
public class TMapDateHistoryActivity extends SelectDateHistory2Activity {

	private MapView mapView;
	private TencentMap tencentMap;
	private Marker marker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mapView = new MapView(this);
		mMapLayout.addView(mapView);
		tencentMap = mapView.getMap();
		// With no device or no state, the map stays at its default view and has no marker.
		if (device != null && device.state != null) {
			moveToLocation(new LatLng(device.state.lat, device.state.lng));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The position is read from device after super.onActivityResult has run, and only when the
		// result carries "device_data".
		if (data != null && data.hasExtra("device_data") && device != null && device.state != null) {
			moveToLocation(new LatLng(device.state.lat, device.state.lng));
		}
	}

	@Override
	protected void onDestroy() {
		mapView.onDestroy();
		super.onDestroy();
	}

	private void moveToLocation(LatLng latLng) {
		tencentMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
		// Removing the previous marker first keeps a single car on the map.
		if (marker != null) {
			marker.remove();
		}
		int icon;
		// Expiry or state 2 wins over speed; state 0 picks by speed, e.g. 60 gives green, 95
		// yellow and 130 red; every other state is blue.
		if (DeviceRepository.getInstance().isDeviceExpired(device) || device.state.getState() == 2) {
			icon = R.drawable.car_gray;
		} else if (device.state.getState() == 0) {
			icon = device.state.speed <= 80 ? R.drawable.car_green
					: device.state.speed <= 120 ? R.drawable.car_yellow : R.drawable.car_red;
		} else {
			icon = R.drawable.car_blue;
		}
		// rotation turns the icon to device.state.course, and the 0.5 anchor centres it on the
		// point.
		marker = tencentMap.addMarker(new MarkerOptions().position(latLng).rotation(device.state.course)
				.anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(icon)));
	}
}
