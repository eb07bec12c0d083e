/*
 * Completes a location field once the address lookup returns: it takes the POI's title, or the
 * "unknown" string when no POI came back, saves it together with the location's longitude and
 * latitude into the commit item, and shows it in the given text view. The app-wide selected
 * location is then cleared, after its values have already been copied into the item.
 */
package com.quavivio.app.car.widget;

import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.ActCommitItem;
import com.quavivio.app.car.bean.LocationInfo;
import com.quavivio.app.util.AppUtils;

/**
 * Callback for an address lookup of a location.<br>
 * The callback receives a POI and stores its title (or "unknown") in the ActCommitItem and shows it. 
 * 
 */
class LocationAddressCallback implements AppUtils.OnAddressBackListener {
	final ActRegisterView registerView;
	final ActCommitItem commitItem;
	final LocationInfo locationInfo;
	final TextView addressView;

	LocationAddressCallback(ActRegisterView registerView, ActCommitItem commitItem, 
			LocationInfo locationInfo, TextView addressView) { 
		this.registerView = registerView;
		this.commitItem = commitItem;
		this.locationInfo = locationInfo;
		this.addressView = addressView;
	}

	@Override
	public void onAddressBack(PoiItem poiItem) {		
		String locationAddress = registerView.context.getString(R.string.unknown);
		if(poiItem != null) {
			locationAddress = poiItem.getTitle();
		}
		commitItem.setLocationValue(locationInfo.getLongitude(), locationInfo.getLatitude(), locationAddress);
		addressView.setText(locationAddress);
		CarOnlineApp.getInstance().setSelectLocationInfo(null);
	}
	
}
