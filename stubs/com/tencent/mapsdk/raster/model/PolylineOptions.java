// Stand-in for the Tencent raster map SDK (com.tencent.mapsdk.raster.model), which is not served (the served vector SDK has other packages and draws with native code):
// the options of a Polyline.
package com.tencent.mapsdk.raster.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
    final List<LatLng> points = new ArrayList<LatLng>();
    float width = 10;
    int color = 0xFF000000;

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

    public Polyline create() {
        Polyline line = new Polyline();
        line.points = new ArrayList<LatLng>(points);
        line.width = width;
        line.color = color;
        return line;
    }
}
