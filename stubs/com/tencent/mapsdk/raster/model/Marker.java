// Stand-in for the Tencent raster map SDK (com.tencent.mapsdk.raster.model), which is not served (the served vector SDK has other packages and draws with native code):
// a point icon on the map, with an optional info window.
package com.tencent.mapsdk.raster.model;

import com.tencent.tencentmap.mapsdk.map.Overlay;

public final class Marker extends Overlay {
    LatLng position;
    BitmapDescriptor icon;
    String title;
    String snippet;
    float anchorU;
    float anchorV;
    float rotation;
    Object tag;

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        changed();
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        changed();
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public void setAnchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        changed();
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
        changed();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void showInfoWindow() {
        if (map != null) {
            map.showInfoWindowOf(this);
        }
    }

    public void hideInfoWindow() {
        if (map != null && map.infoWindowMarker() == this) {
            map.showInfoWindowOf(null);
        }
    }

    public boolean isInfoWindowShown() {
        return map != null && map.infoWindowMarker() == this;
    }

    public void set2Top() {
        if (map != null) {
            map.toTop(this);
        }
    }
}
