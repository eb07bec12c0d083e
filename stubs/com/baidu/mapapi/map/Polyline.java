// Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not served and draws with native code:
// a line through points.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import java.util.ArrayList;
import java.util.List;

public final class Polyline extends Overlay {
    List<LatLng> points;
    int width;
    int color;

    public List<LatLng> getPoints() {
        return points;
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<LatLng>(points);
        if (map != null) {
            map.view.invalidate();
        }
    }

    public int getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }
}
