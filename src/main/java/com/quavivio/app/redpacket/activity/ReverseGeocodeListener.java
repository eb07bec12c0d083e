/*
 * Receives reverse-geocoding results for the create activity. On success it stores the nearby
 * places for the places dialog and, unless the user has already chosen a location, shows the first
 * place's title as the default name. Forward-geocoding results are ignored.
 */
package com.quavivio.app.redpacket.activity;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;

class ReverseGeocodeListener implements GeocodeSearch.OnGeocodeSearchListener {
    final CreateRedPacketActivity activity;

	ReverseGeocodeListener(CreateRedPacketActivity activity) {
	    this.activity = activity;
    }

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Only rCode 0 with a formatted address counts as success; in every other case poiItems
		// keeps its previous value.
		if (rCode == 0 && result != null && result.getRegeocodeAddress() != null
				&& result.getRegeocodeAddress().getFormatAddress() != null) {

			activity.poiItems = result.getRegeocodeAddress().getPois();
			if (!activity.locationChosen && activity.poiItems != null && activity.poiItems.size() > 0) {
				activity.locationName = ((PoiItem) activity.poiItems.get(0)).getTitle();
				activity.locationTextView.setText(activity.locationName);
			}
		}
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {

	}
}
