/*
 * Shows an alarm's position on an AMap map placed inside the layout that
 * AlarmLocationParentActivity provides, and draws the alarm's fence when there is one. onCreate
 * builds the MapView and forwards each lifecycle call to it. It then places a car marker, rotated
 * by the alarm direction, at the alarm point and opens its info window. Once the map reports it
 * has loaded, the alarm detail is requested. The overridden cancelToast hook draws a circle or
 * polygon fence and animates the camera so that the fence, the popup's corner points and the alarm
 * point in center all stay in view.
 */
package com.quavivio.app.car.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.quavivio.app.car.R;
import com.quavivio.app.car.map.util.GeoOffsetUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;

public class AMapAlarmLocationActivity extends AlarmLocationParentActivity
		implements AMap.OnInfoWindowClickListener, AMap.OnMapClickListener,
		AMap.OnMapLoadedListener, AMap.OnMarkerClickListener {
	private AMap map;
	private MapView mapView;
	private Polygon polygon;
	private Polygon shapePolygon;
	private com.amap.api.maps.model.PolygonOptions polygonOptions;
	private int strokeColor = 0x20264741;
	private int fillColor = 0x20264741;
	private LatLng center;
	/**
	 * One descriptor is built per activity from the car_blue drawable and reused for the alarm
	 * marker.
	 */
	private BitmapDescriptor carIcon=BitmapDescriptorFactory.fromResource(R.drawable.car_blue);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mapView = new MapView(this);
		// The MapView must receive onCreate with the saved state before getMap is used. It is
		// inserted at index 0 so it sits beneath the other children of mapLayout.
		mapView.onCreate(savedInstanceState);
		mapLayout.addView(mapView, 0);
		map = mapView.getMap();
		// The fixed alarm point is kept here so both bounds-fitting methods can include it.
		center = new LatLng(alarm.lat, alarm.lng);
		initMap();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mapView != null) {
			mapView.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mapView != null) {
			mapView.onPause();
		}
	}

	@Override
	protected void onDestroy() {
		if (map != null) {
			// Overlays are cleared while the view still exists, before mapView.onDestroy releases
			// it.
			map.clear();
		}
		if (mapView != null) {
			mapView.onDestroy();
		}
		super.onDestroy();
	}

	private void initMap() {
		UiSettings mUiSettings = map.getUiSettings();
		mUiSettings.setMyLocationButtonEnabled(false);
		map.setOnMapLoadedListener(this);
		map.setOnMarkerClickListener(this);
		map.setOnInfoWindowClickListener(this);
		mUiSettings.setRotateGesturesEnabled(false);
		mUiSettings.setTiltGesturesEnabled(true);
		mUiSettings.setCompassEnabled(true);

		mUiSettings.setZoomControlsEnabled(false);
		mUiSettings.setScaleControlsEnabled(true);
		// This later call wins, so the compass ends up hidden even though it was enabled a few
		// lines above.
		mUiSettings.setCompassEnabled(false);
		map.setOnMapClickListener(this);
		zoomControl.setMap(map);
		map.setInfoWindowAdapter(new AlarmInfoWindowAdapter(this));
		addCenterMarker();
	}
	
	Marker marker;
	/** the info window of the alarm marker: the alarm popup with an address line */
	android.view.View infoWindowView;
	android.widget.TextView addressText;

	/**
	 * The popup is built lazily, so only the first call runs showPopup. Later calls reuse the same
	 * view and address TextView.
	 */
	void initInfoWindowView() {
		if (infoWindowView == null) {
			showPopup();
			infoWindowView = popupView;
			addressText = (android.widget.TextView) popupView.findViewById(R.id.popup_address);
		}
	}

	private void addCenterMarker(){
		LatLng latLng = new LatLng(alarm.lat, alarm.lng);
		// The camera opens at zoom level 17, centred on the alarm point.
		map.animateCamera(
				CameraUpdateFactory.newLatLngZoom(latLng, 17));
		
		final MarkerOptions markerOption =
				new MarkerOptions()
					.anchor(0.5f, 0.5f)
					.position(latLng)
					.snippet("")
					.icon(carIcon);
		marker = map.addMarker(markerOption);
		// dir stays 0 when alarm.dir is empty or is not an integer. For "45" the marker angle
		// becomes -45.
		int dir=0;
		if (!TextUtils.isEmpty(alarm.dir)) {
			try {
				dir = Integer.parseInt(alarm.dir);
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		marker.setRotateAngle(-1*dir);
		// The info window content comes from the AlarmInfoWindowAdapter set in initMap.
		marker.showInfoWindow();
	}

	@Override
	public void onMapLoaded() {
		// The alarm detail is requested only after the map has finished loading.
		loadAlarmDetail();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mapView != null) {
			mapView.onSaveInstanceState(outState);
		}
	}
	
	@Override
	public boolean onMarkerClick(Marker clickedMarker) {
		// Returning false leaves the click unconsumed, so the map's default marker handling still
		// runs.
		return false;
	}

	@Override
	public void onInfoWindowClick(Marker clickedMarker) {
		// Clicking an open info window closes it.
		if (clickedMarker.isInfoWindowShown()) {
			clickedMarker.hideInfoWindow();
		}
	}

	@Override
	public void onMapClick(LatLng latLng) {
	}

	@Override
	protected void cancelToast() {
		if (fence != null) {
			// shapeType 1 is a circle and 2 is a polygon; any other value draws nothing. The
			// circle gets a centre icon, a fill and a stroke in the translucent colours from the
			// fields.
			if (fence.shapeType == 1) {
				LatLng ll = new LatLng(fence.lat, fence.lng);
				// 创建了一个MarkerOptions, 设置了它的位置和类型
				final MarkerOptions markerOption = new MarkerOptions()
						.position(ll)
						.draggable(false)
						.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.fence_icon))
						.anchor(0.5f, 0.5f);
				map.addMarker(markerOption);
				map.addCircle(new CircleOptions().center(ll)
						.radius(fence.radius).strokeWidth(2)
						.strokeColor(strokeColor).fillColor(fillColor));
				fitCircleBounds(ll, fence.radius);
			} else if (fence.shapeType == 2) {
				ArrayList<LatLng> list = new ArrayList<LatLng>();
				String shapeParam = fence.shapeParam;
				// points are "lng,lat" pairs separated by ';'
				String[] pointstr = shapeParam.split(";");
				for (int i = 0; i < pointstr.length; i++) {
					String ll = pointstr[i];
					String[] split = ll.split(",");
					// Index 1 is taken as latitude and index 0 as longitude. For example,
					// "120.1,30.2" gives LatLng(30.2, 120.1).
					LatLng l = new LatLng(Double.valueOf(split[1]),
							Double.valueOf(split[0]));
					list.add(l);
				}
				// The camera fit runs on the parsed points before the polygon itself is added to
				// the map.
				fitPolygonBounds(list);
				polygonOptions = new com.amap.api.maps.model.PolygonOptions()
						.addAll(list).fillColor(fillColor)
						.strokeColor(strokeColor).strokeWidth(3);

				shapePolygon = map.addPolygon(polygonOptions);
			}
		}
	}

	/**
	 * Builds bounds that cover the popup's four screen corners, the circle's four extreme points
	 * and the alarm point, then animates the camera to them. The offset from GeoOffsetUtil is
	 * applied directly in degrees.
	 */
	private void fitCircleBounds(LatLng latNe, int radius) {
		double offset = GeoOffsetUtil.computeOffset(latNe, radius);
		LatLngBounds.Builder builder = new LatLngBounds.Builder();

		// The corner points are converted with the projection current at call time, so the result
		// depends on where the camera is right now.
		computePopupPosition();
		LatLng topLeftLatlng = map.getProjection().fromScreenLocation(topLeft);
		LatLng bottomLeftLatlng = map.getProjection().fromScreenLocation(
				bottomLeft);
		LatLng topRightLatlng = map.getProjection()
				.fromScreenLocation(topRight);
		LatLng bottomRightLatlng = map.getProjection().fromScreenLocation(
				bottomRight);

		builder.include(topLeftLatlng);
		builder.include(bottomLeftLatlng);
		builder.include(topRightLatlng);
		builder.include(bottomRightLatlng);

		// With the centre at (30, 120) and an offset of 0.01, the east point is (30, 120.01) and
		// the north point is (30.01, 120).
		LatLng latEast = new LatLng(latNe.latitude, latNe.longitude + offset);
		LatLng latWest = new LatLng(latNe.latitude, latNe.longitude - offset);
		LatLng latNorth = new LatLng(latNe.latitude + offset, latNe.longitude);
		LatLng latSouth = new LatLng(latNe.latitude - offset, latNe.longitude);
		builder.include(latEast);
		builder.include(latWest);
		builder.include(latNorth);
		builder.include(latSouth);

		builder.include(center);
		LatLngBounds bounds = builder.build();

		// A 50-pixel inset keeps the included points away from the screen edges.
		map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
	}

	private void fitPolygonBounds(ArrayList<LatLng> list) {
		LatLngBounds.Builder builder = LatLngBounds.builder();
		for (LatLng ppoint : list) {
			builder.include(ppoint);
		}

		computePopupPosition();
		LatLng topLeftLatlng = map.getProjection().fromScreenLocation(topLeft);
		LatLng bottomLeftLatlng = map.getProjection().fromScreenLocation(
				bottomLeft);
		LatLng topRightLatlng = map.getProjection()
				.fromScreenLocation(topRight);
		LatLng bottomRightLatlng = map.getProjection().fromScreenLocation(
				bottomRight);

		builder.include(topLeftLatlng);
		builder.include(bottomLeftLatlng);
		builder.include(topRightLatlng);
		builder.include(bottomRightLatlng);

		builder.include(center);

		map.animateCamera(CameraUpdateFactory.newLatLngBounds(
				builder.build(), 50));
	}

	@Override
	protected void initData() {
		// marker is null until addCenterMarker has run in initMap.
		if (marker != null) {
			marker.showInfoWindow();
		}
	}

	@Override
	protected void onMapModeChanged(int position) {
		// Position 1 selects satellite imagery; every other position falls back to the normal map.
		if (position == 1) {
			map.setMapType(AMap.MAP_TYPE_SATELLITE);
		} else {
			map.setMapType(AMap.MAP_TYPE_NORMAL);
		}
	}

}
