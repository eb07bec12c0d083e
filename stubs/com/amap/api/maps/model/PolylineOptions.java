// Stand-in for the AMap 3D map SDK (com.amap.api.maps; the served com.amap.api:3dmap jar draws with native code that cannot load on the JVM):
// the options of a Polyline.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends BaseOptions {
    final List<LatLng> points = new ArrayList<LatLng>();
    float width = 10;
    int color = 0xFF000000;
    float zIndex;
    LineCapType lineCapType = LineCapType.LineCapButt;
    LineJoinType lineJoinType = LineJoinType.LineJoinBevel;

    public PolylineOptions add(LatLng... points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public PolylineOptions lineCapType(LineCapType type) {
        this.lineCapType = type;
        return this;
    }

    public PolylineOptions lineJoinType(LineJoinType type) {
        this.lineJoinType = type;
        return this;
    }

    public enum LineCapType {
        LineCapButt, LineCapSquare, LineCapArrow, LineCapRound
    }

    public enum LineJoinType {
        LineJoinBevel, LineJoinMiter, LineJoinRound
    }

    /**
     * The cap and join types are held in the options but are not carried to the Polyline, unlike
     * the real SDK, which draws line ends and corners with them.
     */
    public Polyline create() {
        Polyline polyline = new Polyline();
        polyline.points = new ArrayList<LatLng>(points);
        polyline.width = width;
        polyline.color = color;
        polyline.zIndex = zIndex;
        return polyline;
    }
}
