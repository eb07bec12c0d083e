/*
 * Follows one device for TrackParentActivity. onCreate centres on it at zoom 16 and calls
 * updateDeviceInfo, whose final step, cancelToast, adds the car marker. updateMapDevice repeats
 * this for each new position and pans to it, and resetOverlays removes the previous car marker.
 */
package com.quavivio.app.car.activity;

import android.os.Bundle;

import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.Device;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

/**
 * Follows one device on a Tencent map (MapPreferences.startTrack with map choice 2): the car
 * marker moves to each polled position.
 */
public class TMapTrackActivity extends TrackParentActivity {

	private MapView mapView;
	TencentMap tencentMap;
	private Marker carMarker;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a position no map view is created, so the lifecycle methods check mapView for
		// null.
		if (trackDevice == null || trackDevice.state == null) {
			return;
		}
		mapView = new MapView(this);
		// Inserted first, so the controls already in mapLayout stay on top of the map.
		mapLayout.addView(mapView, 0);
		tencentMap = mapView.getMap();
		updateDeviceInfo(trackDevice);
		moveToLocation(trackDevice.state.lat, trackDevice.state.lng, 16f);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mapView != null) {
			mapView.onResume();
		}
	}

	@Override
	public void onPause() {
		if (mapView != null) {
			mapView.onPause();
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (mapView != null) {
			mapView.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	protected void moveToLocation(double lat, double lng, float zoomLevel) {
		tencentMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), zoomLevel));
	}

	@Override
	protected void moveTo(double lat, double lng) {
		tencentMap.animateTo(new LatLng(lat, lng));
	}

	@Override
	protected void setMapMode(int mode) {
		// Mode 0 is the normal map, and any other mode is satellite.
		tencentMap.setSatelliteEnabled(mode != 0);
	}

	/** draws the car marker for trackDevice (end of updateDeviceInfo) */
	@Override
	protected void cancelToast() {
		if (tencentMap == null || trackDevice == null || trackDevice.state == null) {
			return;
		}
		// The marker is rotated to the device course and centred on its point; a carIconRes of 0
		// falls back to the blue car.
		carMarker = tencentMap.addMarker(new MarkerOptions()
				.position(new LatLng(trackDevice.state.lat, trackDevice.state.lng)).anchor(0.5f, 0.5f)
				.rotation(trackDevice.state.course).title(trackDevice.name)
				.icon(BitmapDescriptorFactory.fromResource(carIconRes != 0 ? carIconRes : R.drawable.car_blue)));
	}

	@Override
	protected void updateMapDevice(Device device) {
		// destLat and destLng are set before updateDeviceInfo runs, so they already hold the new
		// position during that call.
		destLat = device.state.lat;
		destLng = device.state.lng;
		updateDeviceInfo(device);
		moveTo(device.state.lat, device.state.lng);
	}

	@Override
	protected void setSignalVisible(boolean isChecked) {
		// The signal switch turns the map's traffic layer on and off.
		tencentMap.setTrafficEnabled(isChecked);
	}

	@Override
	protected void resetOverlays() {
		if (carMarker != null) {
			// Nulling the field makes repeated calls do nothing.
			carMarker.remove();
			carMarker = null;
		}
	}
}
