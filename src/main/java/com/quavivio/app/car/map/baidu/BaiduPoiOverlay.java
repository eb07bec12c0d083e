/*
 * Turns one PoiResult into Baidu map markers, all drawn with the icon of the keyword searched.
 * setData stores the result, show clears this overlay's previous markers and adds new ones, and
 * clear removes them. Each marker's extra info Bundle carries the type tag and the PoiInfo, so a
 * marker click handler can pick out POI markers and read their data.
 */
package com.quavivio.app.car.map.baidu;

import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.quavivio.app.car.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The points of interest of one keyword search on a Baidu map: one marker per point, with the
 * keyword's icon. A marker's extra info holds type "overlay_poi" and the PoiInfo ("poiInfo").
 */
public class BaiduPoiOverlay {
    private final BaiduMap baiduMap;
    private final String keyword;
    /**
     * Only read by show, so a new result appears on the map only after show is called again.
     */
    private PoiResult poiResult;
    /**
     * Holds only the markers this overlay added, so clear removes them and nothing else on the
     * map.
     */
    private final List<Overlay> overlays = new ArrayList<Overlay>();

    public BaiduPoiOverlay(BaiduMap baiduMap, String keyword) {
        this.baiduMap = baiduMap;
        this.keyword = keyword;
    }

    public void setData(PoiResult poiResult) {
        this.poiResult = poiResult;
    }

    /** Draws the points (again), replacing markers this overlay drew before. */
    public void show() {
        // Clears first, so calling show again never draws the same points twice.
        clear();
        // With no map, no result or no point list, show still ends with this overlay's markers
        // removed.
        if (baiduMap == null || poiResult == null || poiResult.getAllPoi() == null) {
            return;
        }
        for (PoiInfo poi : poiResult.getAllPoi()) {
            // Points without a location have nothing to place, so they are skipped rather than
            // failing the whole drawing.
            if (poi == null || poi.location == null) {
                continue;
            }
            Bundle extras = new Bundle();
            extras.putString("type", "overlay_poi");
            extras.putParcelable("poiInfo", poi);
            // The anchor (0.5, 1.0) puts the bottom centre of the icon on the point.
            MarkerOptions options = new MarkerOptions().position(poi.location)
                    .icon(BitmapDescriptorFactory.fromResource(iconOf(keyword))).anchor(0.5f, 1.0f).extraInfo(extras);
            overlays.add(baiduMap.addOverlay(options));
        }
    }

    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.remove();
        }
        overlays.clear();
    }

    /** The marker icon of a point type (the keywords of the interest-point setting). */
    static int iconOf(String type) {
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("\u505c\u8f66\u573a")) {
                return R.drawable.interestpoint_park;
            } else if (type.equals("\u52a0\u6cb9\u7ad9")) {
                return R.drawable.ic_gas;
            } else if (type.equals("\u7ef4\u4fee\u5382")) {
                return R.drawable.ic_car_fix;
            } else if (type.equals("\u94f6\u884c")) {
                return R.drawable.interestpoint_bank;
            } else if (type.equals("\u5395\u6240")) {
                return R.drawable.interestpoint_toilet;
            } else if (type.equals("\u666f\u70b9")) {
                return R.drawable.interestpoint_spot;
            } else if (type.equals("\u9910\u996e")) {
                return R.drawable.interestpoint_catering;
            } else if (type.equals("\u9152\u5e97")) {
                return R.drawable.interestpoint_hotel;
            } else if (type.equals("\u670d\u52a1\u533a")) {
                return R.drawable.interestpoint_service_area;
            }
        }
        return R.drawable.interestpoint_empty;
    }
}
