// Stand-in for the AMap 3D map SDK (com.amap.api.maps; the served com.amap.api:3dmap jar draws with native code that cannot load on the JVM):
// the options of a Circle.
package com.amap.api.maps.model;

public final class CircleOptions extends BaseOptions {
    LatLng center;
    double radius;
    float strokeWidth = 10;
    int strokeColor = 0xFF000000;
    int fillColor = 0;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    public CircleOptions strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public CircleOptions fillColor(int color) {
        this.fillColor = color;
        return this;
    }

    public Circle create() {
        Circle circle = new Circle();
        circle.center = center;
        circle.radius = radius;
        circle.strokeWidth = strokeWidth;
        circle.strokeColor = strokeColor;
        circle.fillColor = fillColor;
        return circle;
    }
}
