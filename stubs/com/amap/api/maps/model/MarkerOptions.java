// Stand-in for the AMap 3D map SDK (com.amap.api.maps; the served com.amap.api:3dmap jar draws with native code that cannot load on the JVM):
// the options of a Marker.
package com.amap.api.maps.model;

public final class MarkerOptions extends BaseOptions {
    LatLng position;
    BitmapDescriptor icon;
    String title;
    String snippet;
    float anchorU = 0.5f;
    float anchorV = 1.0f;
    float rotateAngle;
    boolean draggable;
    boolean visible = true;
    float zIndex;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public MarkerOptions rotateAngle(float angle) {
        rotateAngle = angle;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public MarkerOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public MarkerOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    /**
     * MarkerOptions in the real SDK has no create(); there a Marker comes from the map's addMarker
     * call.
     */
    public Marker create() {
        Marker marker = new Marker();
        marker.position = position;
        marker.icon = icon;
        marker.title = title;
        marker.snippet = snippet;
        marker.anchorU = anchorU;
        marker.anchorV = anchorV;
        marker.rotateAngle = rotateAngle;
        marker.draggable = draggable;
        marker.visible = visible;
        marker.zIndex = zIndex;
        return marker;
    }
}
