// Stand-in for the AMap 3D map SDK (com.amap.api.maps; the served com.amap.api:3dmap jar draws with native code that cannot load on the JVM):
// a point icon on the map, with an optional info window.
package com.amap.api.maps.model;

/**
 * Keeps a marker's state in fields and draws nothing itself; position, icon, anchor and rotation
 * setters ask the holding map to redraw, and info-window and to-top calls go to that map, doing
 * nothing once removed.
 */
public final class Marker extends BaseOverlay {
    LatLng position;
    BitmapDescriptor icon;
    String title;
    String snippet;
    float anchorU;
    float anchorV;
    float rotateAngle;
    boolean draggable;
    Object object;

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

    public float getRotateAngle() {
        return rotateAngle;
    }

    public void setRotateAngle(float angle) {
        rotateAngle = angle;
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

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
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

    public void setToTop() {
        if (map != null) {
            map.toTop(this);
        }
    }

    public void destroy() {
        remove();
        if (icon != null) {
            icon.recycle();
        }
    }
}
