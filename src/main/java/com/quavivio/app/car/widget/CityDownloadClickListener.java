/*
 * Passes a click on a child city row's button to the adapter's OnCityDownloadListener with that
 * city's id; the listener is read without a null check.
 */
package com.quavivio.app.car.widget;

import android.view.View;

import com.quavivio.app.car.bean.OfflineCityItem;

class CityDownloadClickListener implements View.OnClickListener {
	
	final OfflineCityAdapter adapter;
	final OfflineCityItem city;
	
	
	CityDownloadClickListener(OfflineCityAdapter adapter, OfflineCityItem city) {
		this.adapter = adapter;
		this.city = city;
	}

	@Override
	public void onClick(View v) {
		adapter.listener.onDownload(city.cityId);
	}

}
