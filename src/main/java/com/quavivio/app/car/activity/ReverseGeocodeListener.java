/*
 * Handles one reverse geocoding answer for the device at index. It drops that entry from the
 * fragment's geocoders, stores the address if the lookup worked and destroys the geocoder.
 */
package com.quavivio.app.car.activity;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

/**
 * 逆地理编码结果回调，更新设备地址；
 */
class ReverseGeocodeListener implements OnGetGeoCoderResultListener {
    final MonitorParentFragment fragment;
    final int index;
    final GeoCoder geoCoder;

    ReverseGeocodeListener(MonitorParentFragment fragment, int index, GeoCoder geoCoder) {
        this.fragment = fragment;
        this.index = index;
        this.geoCoder = geoCoder;
    }

    /**
     * Forward geocoding results are not handled.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // The entry is removed whether or not the lookup succeeded.
        fragment.geoCoders.remove(index);
        if (result != null
                && result.error == SearchResult.ERRORNO.NO_ERROR) {
            String address = result.getAddress();
            // The address is set only while the fragment is added; otherwise it is discarded.
            if (fragment.isAdded()) {
                fragment.setDeviceAddress(index, address);
            }
            // The geocoder is destroyed in both branches, so each instance serves one lookup.
            geoCoder.destroy();
        } else {
            geoCoder.destroy();
        }

    }
}
