/*
 * Marker click listener for the date-selection map that handles no marker clicks itself.
 */
package com.quavivio.app.car.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;

/**
 * The car marker of the date-selection screen is not clickable; false lets the map handle it.
 */
class BMapDateHistoryMarkerClickListener implements BaiduMap.OnMarkerClickListener {
	final BMapDateHistoryActivity activity;

	BMapDateHistoryMarkerClickListener(BMapDateHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning true would mark the click as consumed and stop the map's own marker handling.
		return false;
	}
}
