/*
 * Once the map has loaded, zooms the camera to fit the red packet's range around its position. Any
 * exception is printed and otherwise ignored.
 */
package com.quavivio.app.redpacket.activity;

import com.amap.api.maps.AMap;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

class MapLoadedListener implements AMap.OnMapLoadedListener {
    final RedPacketMapActivity activity;

	MapLoadedListener(RedPacketMapActivity activity) {
	    this.activity = activity;
    }

	@Override
	public void onMapLoaded() {
		try {
			activity.zoomToRange(activity.redPacketLatLng);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}
}
