// Stand-in for the Baidu search SDK (com.baidu.mapapi.search), which is not served; it has no network:
// told of geocoding answers.
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
