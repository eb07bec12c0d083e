/*
 * Puts an alarm on a map. onCreate centres on the alarm point, attaches the shared popupView as
 * the alarm marker's info window through this adapter and starts loadAlarmDetail. cancelToast
 * draws the fence as a circle or polygon whenever fence is present.
 */
package com.quavivio.app.car.activity;

import android.os.Bundle;
import android.view.View;

import com.quavivio.app.car.R;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.CircleOptions;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.mapsdk.raster.model.PolygonOptions;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

import java.util.ArrayList;

/**
 * The alarm on a Tencent map: the alarm position with the alarm popup as its info window, and the
 * fence of a fence alarm.
 */
public class TAlarmLocationActivity extends AlarmLocationParentActivity implements TencentMap.InfoWindowAdapter {
	private MapView mapView;
	private TencentMap map;
	private Marker marker;
	/**
	 * Both colours have alpha 0x20, so the fence outline and fill are mostly transparent over the
	 * map.
	 */
	private int strokeColor = 0x20264741;
	private int fillColor = 0x20264741;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mapView = new MapView(this);
		// Index 0 puts the map beneath the other children of mapLayout.
		mapLayout.addView(mapView, 0);
		map = mapView.getMap();
		LatLng center = new LatLng(alarm.lat, alarm.lng);
		map.setCenter(center);
		map.setZoom(16);
		// Called before the marker gets its info window, since showInfoWindow below asks
		// getInfoWindow for popupView.
		showPopup();
		marker = map.addMarker(new MarkerOptions().position(center).anchor(0.5f, 0.5f)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.car_blue)).title(alarm.dev_name));
		// The adapter is installed before showInfoWindow, so that call already goes through
		// getInfoWindow.
		map.setInfoWindowAdapter(this);
		marker.showInfoWindow();
		loadAlarmDetail();
	}

	@Override
	public View getInfoWindow(Marker m) {
		// Only the alarm marker gets popupView; any other marker gets null from this adapter.
		return m.equals(marker) ? popupView : null;
	}

	@Override
	public void onInfoWindowDettached(Marker m, View view) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		mapView.onDestroy();
		super.onDestroy();
	}

	/** Draws the fence: shapeType 1 is a circle, 2 a polygon of "lng,lat" points split by ';'. */
	@Override
	protected void cancelToast() {
		if (fence == null) {
			return;
		}
		// Any other shapeType, or a polygon with no shapeParam, draws nothing.
		if (fence.shapeType == 1) {
			map.addCircle(new CircleOptions().center(new LatLng(fence.lat, fence.lng)).radius(fence.radius)
					.strokeWidth(2).strokeColor(strokeColor).fillColor(fillColor));
		} else if (fence.shapeType == 2 && fence.shapeParam != null) {
			ArrayList<LatLng> list = new ArrayList<LatLng>();
			for (String point : fence.shapeParam.split(";")) {
				String[] split = point.split(",");
				// Each point is "lng,lat", so the halves swap: "113.1,22.5;113.2,22.6" gives
				// LatLng(22.5, 113.1) and LatLng(22.6, 113.2); a point with no comma or with
				// non-numeric text throws here.
				list.add(new LatLng(Double.valueOf(split[1]), Double.valueOf(split[0])));
			}
			map.addPolygon(new PolygonOptions().addAll(list).fillColor(fillColor).strokeColor(strokeColor).strokeWidth(3));
		}
	}

	@Override
	protected void onMapModeChanged(int mapMode) {
		// 1 selects satellite, every other value the normal map
		map.setSatelliteEnabled(mapMode == 1);
	}

	@Override
	protected void initData() {
	}
}
