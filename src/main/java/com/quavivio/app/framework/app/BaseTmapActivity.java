/*
 * Base screen for a Tencent map: setContentView looks up the MapView with id map_view, keeps it
 * and its TencentMap for subclasses and turns on the scale control. Pause, resume, stop and
 * destroy are forwarded to the map view before the activity's own handling.
 */
package com.quavivio.app.framework.app;

import android.os.Bundle;

import com.quavivio.app.car.R;
import com.quavivio.app.framework.util.PreferenceUtils;
import com.quavivio.app.newbusiness.ui.base.BaseActivityY;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

public class BaseTmapActivity extends BaseActivityY {
	protected MapView mapView = null;
	protected TencentMap tencentMap = null;

	@Override
	protected void onDestroy() {
		if (mapView != null) {
			// Overlays are removed before the view itself is destroyed.
			tencentMap.clearAllOverlays();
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
		tencentMap = mapView.getMap();
		mapView.getUiSettings().setScaleControlsEnabled(true);
		// Logo and scale bar positions are given as the SDK's numeric position codes.
		mapView.getUiSettings().setLogoPosition(0);
		mapView.getUiSettings().setScaleViewPosition(1);
		if (mapView == null) {
			throw new RuntimeException("Your content must have a MapView whose id attribute is 'R.id.map_view'");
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

	@Override
	protected void onStop() {
		if (mapView != null) {
			mapView.onStop();
		}
		super.onStop();
	}
}
