/*
 * Shows an alarm on a Google map that sits in a new container beneath mapLayout's other children.
 * onCreate builds the map, fills the parent's popup with showPopup and hands that view to
 * GAlarmLocationInfoAdapter through infoView and selectedMarker. It then adds a marker titled with
 * the device name at the alarm position, zooms to level 16 and asks for the alarm detail.
 * cancelToast later adds the fence marker.
 */
package com.quavivio.app.car.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * The alarm on a Google map: the alarm position with the alarm popup as its info window, and the
 * fence centre of a fence alarm.
 */
public class GAlarmLocationActivity extends AlarmLocationParentActivity {
	private GoogleMap map;
	/** the marker whose info window shows infoView */
	Marker selectedMarker;
	View infoView;
	private LatLng center;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout container = new FrameLayout(this);
		// The fragment transaction targets its container by id, so the new layout needs a unique
		// one.
		container.setId(View.generateViewId());
		// Index 0 puts the map beneath the other children of mapLayout.
		mapLayout.addView(container, 0);
		SupportMapFragment fragment = new SupportMapFragment();
		// commitNow attaches the fragment at once, so the map can be fetched on the very next
		// line.
		getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitNow();
		map = fragment.getMap();
		map.setInfoWindowAdapter(new GAlarmLocationInfoAdapter(this));
		center = new LatLng(alarm.lat, alarm.lng);
		// showPopup runs first because popupView is only copied into infoView after it, and the
		// adapter reads infoView when the marker's window opens.
		showPopup();
		infoView = popupView;
		selectedMarker = map.addMarker(new MarkerOptions().position(center).title(alarm.dev_name));
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(center, 16));
		loadAlarmDetail();
	}

	/** Draws the fence of a fence alarm: a marker on the centre of a circle fence. */
	@Override
	protected void cancelToast() {
		// A fence of any other shapeType, or no fence at all, adds nothing.
		if (fence != null && fence.shapeType == 1) {
			map.addMarker(new MarkerOptions().position(new LatLng(fence.lat, fence.lng)).title(fence.remark));
		}
	}

	@Override
	protected void onMapModeChanged(int mapMode) {
		// the stand-in map has one map type
	}

	@Override
	protected void initData() {
	}
}
