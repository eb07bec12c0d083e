/*
 * Shows a device's current position as a car marker on an AMap map added to the date-history
 * screen's map layout. onCreate builds the MapView and, when the device has state, draws the
 * marker and then moves the camera. The same happens when a returned result carries device data.
 * Each redraw removes the previous marker first, so this class keeps at most one car marker,
 * coloured by expiry, state and speed.
 */
package com.quavivio.app.car.activity;

import android.content.Intent;
import android.os.Bundle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.quavivio.app.car.DeviceRepository;
import com.quavivio.app.car.R;

public class AMapDateHistoryActivity extends SelectDateHistory2Activity {
	private MapView mapView = null;
	private Marker marker;

	AMap map = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mapView = new MapView(this);
		mapView.onCreate(savedInstanceState);
		mMapLayout.addView(mapView);
		map = mapView.getMap();
		initUiSettings();
		// Without state there is no position, so no marker is drawn.
		if (device.state != null) {
			LatLng ll = new LatLng(device.state.lat, device.state.lng);
			showCarAt(ll);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		// The map is paused before the activity's own pause, and destroyed before super.onDestroy.
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// device is read only after super has handled the result.
		if (data != null && data.hasExtra("device_data")) {
			if (device != null) {
				if (device.state != null) {
					LatLng ll = new LatLng(device.state.lat, device.state.lng);
					showCarAt(ll);
				}
			}
		}
	}

	private void initUiSettings() {
		UiSettings uiSettings = map.getUiSettings();
		uiSettings.setZoomControlsEnabled(false);
		uiSettings.setScaleControlsEnabled(true);
		uiSettings.setCompassEnabled(false);
		uiSettings.setScrollGesturesEnabled(true);
		uiSettings.setZoomGesturesEnabled(true);
		uiSettings.setTiltGesturesEnabled(true);
		uiSettings.setRotateGesturesEnabled(false);
	}

	private void showCarAt(final LatLng latLng) {
		updateMarker(latLng);
		// The marker appears immediately, while the camera move is posted to run 300 ms later.
		mapView.postDelayed(new MoveCameraRunnable(this, latLng), 300);
	}

	private void updateMarker(LatLng latLng) {
		if (marker != null) {
			marker.remove();
		}
		BitmapDescriptor bd = null;
		// An expired device is always gray, whatever its state or speed.
		boolean offline = DeviceRepository.getInstance().isDeviceExpired(device);
		if (offline) {
			bd = BitmapDescriptorFactory.fromResource(R.drawable.car_gray);
		} else {
			int state = device.state.getState();
			// State 2 is gray and state 0 is coloured by speed: up to 80 is green, 81 to 120 is
			// yellow, above 120 is red. For example, speed 100 gives yellow, and any other state
			// gives blue.
			if (state == 2) {
				bd = BitmapDescriptorFactory.fromResource(R.drawable.car_gray);
			} else if (state == 0) {
				if (device.state.speed <= 80) {
					bd = BitmapDescriptorFactory.fromResource(R.drawable.car_green);
				} else if (device.state.speed > 80 && device.state.speed <= 120) {
					bd = BitmapDescriptorFactory.fromResource(R.drawable.car_yellow);
				} else if (device.state.speed > 120) {
					bd = BitmapDescriptorFactory.fromResource(R.drawable.car_red);
				}
			} else {
				bd = BitmapDescriptorFactory.fromResource(R.drawable.car_blue);
			}
		}
		final MarkerOptions markerOption = new MarkerOptions()
				.position(latLng)
				.rotateAngle(device.state.course * -1)
				.icon(bd)
				.draggable(false)
				.zIndex(9)
				.anchor(0.5f, 0.5f);
		marker = map.addMarker(markerOption);
	}
}
