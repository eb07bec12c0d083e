// Stand-in for Google Play services maps (com.google.android.gms.maps), whose served AARs need the Play services app at run time:
// what a new marker is made of (position and title).
package com.google.android.gms.maps.model;

/**
 * Only position and title are kept, while Google Maps' MarkerOptions also carries snippet, icon,
 * anchor and more.
 */
public final class MarkerOptions {
    private LatLng position;
    private String title;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
