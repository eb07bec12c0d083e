// Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not served and draws with native code:
// a circle of a radius in metres around a point.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Circle extends Overlay {
    LatLng center;
    int radius;
    Stroke stroke;
    int fillColor;

    /**
     * Only getters: the SDK's Circle also has setters for centre, radius, fill and stroke.
     */
    public LatLng getCenter() {
        return center;
    }

    public int getRadius() {
        return radius;
    }
}
