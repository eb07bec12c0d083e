/*
 * Click listener for the date-selection map. Both handlers are empty, so taps on the map and on
 * points of interest are dropped.
 */
package com.quavivio.app.car.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

/**
 * Map clicks on the date-selection screen do nothing; the map only shows where the car is.
 */
class BMapDateHistoryMapClickListener implements BaiduMap.OnMapClickListener {
	final BMapDateHistoryActivity activity;

	BMapDateHistoryMapClickListener(BMapDateHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMapClick(LatLng latLng) {
	}

	@Override
	public void onMapPoiClick(MapPoi poi) {
	}
}
