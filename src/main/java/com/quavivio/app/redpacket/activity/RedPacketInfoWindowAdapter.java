/*
 * Supplies the custom info window for markers in RedPacketMapActivity and shows the activity's
 * selectedTitle. The window view is inflated once and kept on the activity, and its title view is
 * cached here, so later calls only update the text and visibility.
 */
package com.quavivio.app.redpacket.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.quavivio.app.car.R;

class RedPacketInfoWindowAdapter implements AMap.InfoWindowAdapter {
    final RedPacketMapActivity activity;
	TextView titleView;

	RedPacketInfoWindowAdapter(RedPacketMapActivity activity) {
	    this.activity = activity;
    }

	@Override
	public View getInfoWindow(Marker marker) {
		if (activity.infoWindowView == null) {
			activity.infoWindowView = LayoutInflater.from(activity).inflate(R.layout.rp_custom_info_window, null);
			titleView = (TextView) activity.infoWindowView.findViewById(R.id.textViewTitle);
		}
		activity.infoWindowView.setBackgroundResource(R.color.transparent);
		// An empty title keeps the view but makes it invisible, so no bubble text appears until
		// showLocationName sets a title.
		if (TextUtils.isEmpty(activity.selectedTitle)) {
			activity.infoWindowView.setVisibility(View.INVISIBLE);
		} else {
			activity.infoWindowView.setVisibility(View.VISIBLE);
			titleView.setText(activity.selectedTitle);
		}
		return activity.infoWindowView;
	}

	@Override
	public View getInfoContents(Marker arg0) {
		// No contents view is supplied; the whole window comes from getInfoWindow.
		return null;
	}
}
