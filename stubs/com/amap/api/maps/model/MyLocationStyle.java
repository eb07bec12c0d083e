// Stand-in for the AMap 3D map SDK (com.amap.api.maps; the served com.amap.api:3dmap jar draws with native code that cannot load on the JVM):
// how the my-location layer is drawn (kept).
package com.amap.api.maps.model;

public class MyLocationStyle {
    BitmapDescriptor myLocationIcon;
    int strokeColor;
    float strokeWidth;
    int radiusFillColor;

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        myLocationIcon = icon;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public MyLocationStyle strokeWidth(float width) {
        strokeWidth = width;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        radiusFillColor = color;
        return this;
    }
}
