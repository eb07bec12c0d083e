/*
 * Base screen that hosts a Baidu map: setContentView finds the MapView with id map_view and keeps
 * it and its BaiduMap for subclasses, and pause, resume and destroy are forwarded to the map view.
 * A layout without that view makes setContentView throw.
 */
package com.quavivio.app.framework.app;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.framework.util.PreferenceUtils;
import com.quavivio.app.newbusiness.ui.base.BaseActivityY;

public class BaseMapActivity extends BaseActivityY {
	protected MapView mapView = null;
	protected BaiduMap baiduMap = null;

	@Override
	protected void onDestroy() {
		if (mapView != null) {
			// Overlays are cleared before the view is destroyed; both steps are skipped if
			// setContentView never ran.
			baiduMap.clear();
			mapView.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		PreferenceUtils.init(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		mapView = (MapView) findViewById(R.id.map_view);
		if (mapView == null) {
			throw new RuntimeException("Your content must have a MapView whose id attribute is 'R.id.map_view'");
		}
		baiduMap = mapView.getMap();

		if(CarOnlineApp.sAccount.equals("体验用户")) {//如果是体验用户，限制地图缩放范围
			// Zoom is held between levels 3 and 13 for that account.
			baiduMap.setMaxAndMinZoomLevel(13f, 3f);
		}
	}

	@Override
	protected void onPause() {
		if (mapView != null) {
			mapView.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (mapView != null) {
			mapView.onResume();
		}
		super.onResume();
	}

}
