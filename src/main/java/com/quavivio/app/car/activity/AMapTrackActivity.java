/*
 * Shows one device on an AMap map and extends a line through each new position while the screen
 * stays open. onCreate builds the map only when the device has a state, seeds the path with that
 * first position and centres on it at zoom 16. updateMapDevice takes each newer device, appends
 * its point, stores it as the destination, redraws through updateDeviceInfo and pans the camera.
 * cancelToast draws the marker and line, resetOverlays removes them, and the map view's lifecycle
 * calls are forwarded only when the view exists.
 */
package com.quavivio.app.car.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows one device on an AMap map (MapPreferences.startTrack with map choice 1): the car marker
 * with its name above it, and the line of the positions polled since the screen opened.
 */
public class AMapTrackActivity extends TrackParentActivity {

	private MapView mapView;
	AMap aMap;
	private Marker carMarker;
	private Polyline trackLine;
	private final List<LatLng> trackPath = new ArrayList<LatLng>();
	/** the car marker's info window (device name), TrackInfoWindowAdapter */
	View infoWindowView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a device state no map is made and mapView stays null, which is why the lifecycle
		// overrides check it.
		if (trackDevice == null || trackDevice.state == null) {
			return;
		}
		mapView = new MapView(this);
		mapView.onCreate(savedInstanceState);
		// Index 0 places the map beneath the other children of mapLayout.
		mapLayout.addView(mapView, 0);
		aMap = mapView.getMap();
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.getUiSettings().setRotateGesturesEnabled(false);
		aMap.setInfoWindowAdapter(new TrackInfoWindowAdapter(this));
		infoWindowView = LayoutInflater.from(this).inflate(R.layout.marker_history_point, null);
		// Seeding the path with the opening position means the first different position gives two
		// points and so a line.
		trackPath.add(new LatLng(trackDevice.state.lat, trackDevice.state.lng));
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
		// The map view is paused, and below destroyed, before the parent class runs its own step.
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
		aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), zoomLevel));
	}

	@Override
	protected void moveTo(double lat, double lng) {
		aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(lat, lng)));
	}

	@Override
	protected void setMapMode(int mode) {
		// 0 selects the normal map; every other value selects satellite.
		aMap.setMapType(mode == 0 ? AMap.MAP_TYPE_NORMAL : AMap.MAP_TYPE_SATELLITE);
	}

	/** draws the car marker and the followed line for trackDevice (end of updateDeviceInfo) */
	@Override
	protected void cancelToast() {
		if (aMap == null || trackDevice == null || trackDevice.state == null) {
			return;
		}
		LatLng pos = new LatLng(trackDevice.state.lat, trackDevice.state.lng);
		// A line needs two points; with only the opening point, just the marker is drawn.
		if (trackPath.size() >= 2) {
			// Each call adds a new line and marker and keeps only the latest in trackLine and
			// carMarker, which resetOverlays removes.
			trackLine = aMap.addPolyline(new PolylineOptions().addAll(trackPath).width(12)
					.color(Color.argb(255, 55, 201, 131)));
		}
		carMarker = aMap.addMarker(new MarkerOptions().position(pos).anchor(0.5f, 0.5f)
				.icon(BitmapDescriptorFactory.fromResource(carIconRes != 0 ? carIconRes : R.drawable.car_blue)));
		// The marker is turned by the negated course.
		carMarker.setRotateAngle(-trackDevice.state.course);
		((TextView) infoWindowView.findViewById(R.id.marker_text)).setText(trackDevice.name);
		carMarker.showInfoWindow();
	}

	@Override
	protected void updateMapDevice(Device device) {
		LatLng pos = new LatLng(device.state.lat, device.state.lng);
		// Only a position different from the last one is added: polls at A, A, B leave the path as
		// A, B.
		if (trackPath.isEmpty() || !trackPath.get(trackPath.size() - 1).equals(pos)) {
			trackPath.add(pos);
		}
		// The destination is stored before updateDeviceInfo runs.
		destLat = device.state.lat;
		destLng = device.state.lng;
		updateDeviceInfo(device);
		moveTo(device.state.lat, device.state.lng);
	}

	@Override
	protected void setSignalVisible(boolean isChecked) {
		// The signal switch toggles the map's traffic layer.
		aMap.setTrafficEnabled(isChecked);
	}

	@Override
	protected void resetOverlays() {
		if (aMap == null) {
			return;
		}
		if (carMarker != null) {
			// Each overlay is removed and its field cleared, so a second call does nothing.
			carMarker.remove();
			carMarker = null;
		}
		if (trackLine != null) {
			trackLine.remove();
			trackLine = null;
		}
	}
}
