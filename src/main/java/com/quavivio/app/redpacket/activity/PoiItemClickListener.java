/*
 * Applies the user's pick from the nearby-places dialog to the create activity. It closes the
 * dialog, records the selected index, copies the place's title and coordinates into locationName
 * and locationLatLng, and shows the title.
 */
package com.quavivio.app.redpacket.activity;

import android.view.View;
import android.widget.AdapterView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

class PoiItemClickListener implements AdapterView.OnItemClickListener {
    final CreateRedPacketActivity activity;

	PoiItemClickListener(CreateRedPacketActivity activity) {
	    this.activity = activity;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
		// A null list or a position outside 0 to size-1 is ignored; with 3 places, only positions
		// 0, 1 and 2 are accepted.
		if (activity.poiItems != null && position >= 0 && position <= activity.poiItems.size() - 1) {
			activity.poiDialog.dismiss();
			activity.poiDialog.setSelectedIndex(position);
			activity.locationName = ((PoiItem) activity.poiItems.get(position)).getTitle();
			
			LatLonPoint latLonPoint = ((PoiItem) activity.poiItems.get(position)).getLatLonPoint();
			// A place without coordinates still sets the title but keeps the previous
			// locationLatLng.
			if (latLonPoint != null)
				activity.locationLatLng = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
			activity.locationTextView.setText(activity.locationName);
		}
	}
}
