// Stand-in for the Tencent raster map SDK (com.tencent.mapsdk.raster.model), which is not served (the served vector SDK has other packages and draws with native code):
// a filled shape through points.
package com.tencent.mapsdk.raster.model;

import com.tencent.tencentmap.mapsdk.map.Overlay;
import java.util.List;

public final class Polygon extends Overlay {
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
