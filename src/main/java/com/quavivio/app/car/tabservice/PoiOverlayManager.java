/*
 * Turns a Baidu POI search result into map markers of one category. The constructor picks the icon
 * from the category name, and buildMarkerOptions converts the result into marker options.
 * showMarkers then puts those options on the BaiduMap and removes any markers it showed before.
 * buildMarkerOptions must run before showMarkers, which does nothing while no options exist; clear
 * removes both the shown markers and the built options.
 */
package com.quavivio.app.car.tabservice;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.quavivio.app.car.R;

import java.util.ArrayList;

public class PoiOverlayManager {

    /**
     * Upper bound on the markers built from one result; POIs without a location do not count
     * toward it.
     */
    private static final int MAX_POI_COUNT = 100;

    private BaiduMap map;
    private ArrayList<Marker> markers;
    private ArrayList<MarkerOptions> markerOptions;
    private BitmapDescriptor icon;
    private PoiResult poiResult;
    private String category;

    public PoiOverlayManager(BaiduMap map, String category) {
        super();
        this.map = map;
        this.category = category;
        // category must be non-null, since equals is called on it; a name matching none of the
        // nine listed categories gets the empty point icon.
        if (category.equals("停车场")) {
            icon = BitmapDescriptorFactory.fromResource(R.drawable.interestpoint_park_baidu);
        } else if (category.equals("加油站")) {
            icon = BitmapDescriptorFactory.fromResource(R.drawable.ic_gas_baidu);
        } else if (category.equals("维修厂")) {
            icon = BitmapDescriptorFactory.fromResource(R.drawable.ic_car_fix_baidu);
        } else if (category.equals("银行")) {
            icon = BitmapDescriptorFactory.fromResource(R.drawable.interestpoint_bank_baidu);
        } else if (category.equals("厕所")) {
            icon = BitmapDescriptorFactory.fromResource(R.drawable.interestpoint_toilet_baidu);
        } else if (category.equals("景点")) {
            icon = BitmapDescriptorFactory.fromResource(R.drawable.interestpoint_spot_baidu);
        } else if (category.equals("餐饮")) {
            icon = BitmapDescriptorFactory.fromResource(R.drawable.interestpoint_catering_baidu);
        } else if (category.equals("酒店")) {
            icon = BitmapDescriptorFactory.fromResource(R.drawable.interestpoint_hotel_baidu);
        } else if (category.equals("服务区")) {
            icon = BitmapDescriptorFactory.fromResource(R.drawable.interestpoint_service_area_baidu);
        } else {
            icon = BitmapDescriptorFactory.fromResource(R.drawable.interestpoint_empty);
        }
    }

    public void buildMarkerOptions(PoiResult result) {
        this.poiResult = result;

        // A null result or a null POI list keeps the options built by the previous call, so
        // showMarkers would redraw that old set.
        if (poiResult != null) {
            if (poiResult.getAllPoi() != null) {
                markerOptions = new ArrayList<MarkerOptions>();
                int index = 0;
                int count = 0;
                // The loop stops at the end of the list or after 100 kept POIs: with 120 POIs of
                // which 5 lack a location, the first 100 located ones are kept and the rest are
                // ignored.
                while (index < poiResult.getAllPoi().size() && (count < MAX_POI_COUNT)) {
                    final PoiInfo poi = poiResult.getAllPoi().get(index);
                    // index advances before the location check, so a skipped POI is not visited
                    // again.
                    index++;

                    if (poi.location == null) {
                        continue;
                    }

                    count++;

                    Bundle bundle = new Bundle();
                    // The bundle travels with each marker, so a marker click can recover the
                    // PoiInfo and recognise the marker by its type overlay_poi.
                    bundle.putParcelable("poiInfo", poi);
                    bundle.putString("type", "overlay_poi");

                    MarkerOptions option = new MarkerOptions().icon(icon).extraInfo(bundle).position(poi.location);
                    markerOptions.add(option);
                }
            }
        }
    }

    public void clear() {
        // With a null map nothing is removed, not even the option list.
        if (map != null) {
            if (markers != null) {
                for (Marker m : markers) {
                    m.remove();
                }

                markers.clear();
            }

            if (markerOptions != null) {
                markerOptions.clear();
            }
        }
    }

    public void showMarkers() {
        if (map != null && markerOptions != null) {
            if (markers != null) {
                for (Marker m : markers) {
                    m.remove();
                }

                markers.clear();
            }

            markers = new ArrayList<Marker>();
            for (MarkerOptions options : markerOptions) {
                // Each added overlay is kept, so the next showMarkers or clear can remove it.
                Marker m = (Marker) map.addOverlay(options);
                markers.add(m);
            }
        }
    }
}
