// Stand-in for Google Play services maps (com.google.android.gms.maps), whose served AARs need the Play services app at run time:
// builds camera changes.
package com.google.android.gms.maps;

public final class CameraUpdateFactory {
    public static CameraUpdate zoomIn() {
        return new CameraUpdate(null, Float.NaN, 1);
    }

    public static CameraUpdate zoomOut() {
        return new CameraUpdate(null, Float.NaN, -1);
    }

    public static CameraUpdate newLatLngZoom(com.google.android.gms.maps.model.LatLng target, float zoom) {
        return new CameraUpdate(target, zoom, 0);
    }
}
