/*
 * Shows the tracked device live on a Baidu map. onCreate builds the map and seeds the path with
 * the device's first position, and updateMapDevice appends each new position and recentres the
 * map. cancelToast, reached through updateDeviceInfo, draws the line and the car marker, while
 * resetOverlays removes them so overlays are replaced rather than piled up. The map view is
 * paused, resumed and destroyed along with the activity.
 */
package com.quavivio.app.car.activity;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows one device on a Baidu map (MapPreferences.startTrack, the default map): the car marker
 * and the line of the positions polled since the screen opened.
 */
public class BMapTrackActivity extends TrackParentActivity {

	/**
	 * Stays null when onCreate returns early for a device without state, which is why the
	 * lifecycle methods check it.
	 */
	private MapView mapView;
	BaiduMap baiduMap;
	private Marker carMarker;
	private Polyline trackLine;
	/**
	 * Positions received since the screen opened, oldest first; it only grows, and the line is
	 * always drawn from the whole list.
	 */
	private final List<LatLng> trackPath = new ArrayList<LatLng>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (trackDevice == null || trackDevice.state == null) {
			return;
		}
		mapView = new MapView(this);
		mapView.showZoomControls(false);
		mapLayout.addView(mapView, 0);
		baiduMap = mapView.getMap();
		// Rotation and overlook gestures are off, so the user cannot turn or tilt the map.
		baiduMap.getUiSettings().setRotateGesturesEnabled(false);
		baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
		trackPath.add(new LatLng(trackDevice.state.lat, trackDevice.state.lng));
		updateDeviceInfo(trackDevice);
		moveToLocation(trackDevice.state.lat, trackDevice.state.lng, 17f);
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
		baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(lat, lng), zoomLevel));
	}

	@Override
	protected void moveTo(double lat, double lng) {
		baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(lat, lng)));
	}

	@Override
	protected void setMapMode(int mode) {
		// Mode 0 is the normal map; any other value shows satellite.
		baiduMap.setMapType(mode == 0 ? BaiduMap.MAP_TYPE_NORMAL : BaiduMap.MAP_TYPE_SATELLITE);
	}

	/** draws the car marker and the followed line for trackDevice (end of updateDeviceInfo) */
	@Override
	protected void cancelToast() {
		if (baiduMap == null || trackDevice == null || trackDevice.state == null) {
			return;
		}
		// A line is drawn only from two points up, so with just the opening position only the
		// marker appears.
		if (trackPath.size() >= 2) {
			trackLine = (Polyline) baiduMap.addOverlay(new PolylineOptions().points(trackPath).width(10)
					.color(0xFF37C983));
		}
		// The marker is centred on the position and falls back to the blue car icon when
		// carIconRes is 0.
		carMarker = (Marker) baiduMap.addOverlay(new MarkerOptions()
				.position(new LatLng(trackDevice.state.lat, trackDevice.state.lng)).anchor(0.5f, 0.5f)
				.rotate(-trackDevice.state.course).title(trackDevice.name)
				.icon(BitmapDescriptorFactory.fromResource(carIconRes != 0 ? carIconRes : R.drawable.car_blue)));
	}

	@Override
	protected void updateMapDevice(Device device) {
		LatLng pos = new LatLng(device.state.lat, device.state.lng);
		// A position equal (by equals) to the last one is skipped, so a car standing still does
		// not add repeated points.
		if (trackPath.isEmpty() || !trackPath.get(trackPath.size() - 1).equals(pos)) {
			trackPath.add(pos);
		}
		// The latest position is kept in the parent's destLat/destLng before the overlays are
		// redrawn.
		destLat = device.state.lat;
		destLng = device.state.lng;
		updateDeviceInfo(device);
		moveTo(device.state.lat, device.state.lng);
	}

	@Override
	protected void setSignalVisible(boolean isChecked) {
		baiduMap.setTrafficEnabled(isChecked);
	}

	@Override
	protected void resetOverlays() {
		if (carMarker != null) {
			carMarker.remove();
			carMarker = null;
		}
		if (trackLine != null) {
			trackLine.remove();
			trackLine = null;
		}
	}
}
