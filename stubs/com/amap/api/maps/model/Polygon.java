// Stand-in for the AMap 3D map SDK (com.amap.api.maps; the served com.amap.api:3dmap jar draws with native code that cannot load on the JVM):
// a filled shape through points.
package com.amap.api.maps.model;

import java.util.List;

public final class Polygon extends BaseOverlay {
    List<LatLng> points;
    float strokeWidth;
    int strokeColor;
    int fillColor;

    public List<LatLng> getPoints() {
        return points;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getFillColor() {
        return fillColor;
    }
}
