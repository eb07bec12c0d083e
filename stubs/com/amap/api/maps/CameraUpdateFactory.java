// Stand-in for the AMap 3D map SDK (com.amap.api.maps; the served com.amap.api:3dmap jar draws with native code that cannot load on the JVM):
// builds camera changes.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    public static CameraUpdate newLatLng(LatLng target) {
        CameraUpdate update = new CameraUpdate();
        update.target = target;
        return update;
    }

    public static CameraUpdate changeLatLng(LatLng target) {
        return newLatLng(target);
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        CameraUpdate update = newLatLng(target);
        update.zoom = zoom;
        return update;
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        // Keeps only the target and zoom, so the position's tilt and bearing are dropped and apply
        // carries over the current ones, unlike the SDK's newCameraPosition, which moves to the
        // whole position.
        return newLatLngZoom(position.target, position.zoom);
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        CameraUpdate update = new CameraUpdate();
        update.bounds = bounds;
        update.padding = padding;
        return update;
    }

    public static CameraUpdate zoomTo(float zoom) {
        CameraUpdate update = new CameraUpdate();
        update.zoom = zoom;
        return update;
    }

    public static CameraUpdate zoomIn() {
        CameraUpdate update = new CameraUpdate();
        update.zoomBy = 1;
        return update;
    }

    public static CameraUpdate zoomOut() {
        CameraUpdate update = new CameraUpdate();
        update.zoomBy = -1;
        return update;
    }
}
