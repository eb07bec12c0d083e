// Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not served and draws with native code:
// a camera change, applied by BaiduMap.setMapStatus / animateMapStatus.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    MapStatus status;
    LatLng target;
    float zoom = Float.NaN;
    float zoomBy;
    LatLngBounds bounds;
    int width;
    int height;

    MapStatusUpdate() {
    }

    MapStatus apply(MapStatus current, BaiduMap map) {
        if (status != null) {
            return new MapStatus(status.target != null ? status.target : current.target, status.zoom,
                    status.rotate, status.overlook);
        }
        LatLng newTarget = current.target;
        float newZoom = current.zoom;
        if (bounds != null) {
            newTarget = bounds.getCenter();
            newZoom = map.zoomToFit(bounds, width, height);
        }
        if (target != null) {
            newTarget = target;
        }
        if (!Float.isNaN(zoom)) {
            newZoom = zoom;
        }
        newZoom += zoomBy;
        return new MapStatus(newTarget, map.clampZoom(newZoom), current.rotate, current.overlook);
    }
}
