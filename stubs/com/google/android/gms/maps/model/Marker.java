// Stand-in for Google Play services maps (com.google.android.gms.maps), whose served AARs need the Play services app at run time:
// a point on the map; the info-window adapters read its title. GoogleMap.addMarker makes it from MarkerOptions.
package com.google.android.gms.maps.model;

public final class Marker {
    private LatLng position;
    private boolean removed;
    private final String title;

    public Marker(LatLng position, String title) {
        this.position = position;
        // The title is fixed at construction, since this stub has no setTitle, unlike Google Maps'
        // Marker.
        this.title = title;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void remove() {
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }
}
