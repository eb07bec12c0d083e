// Stand-in for Google Play services maps (com.google.android.gms.maps), whose served AARs need the Play services app at run time:
// the map model: it keeps the camera, the markers and the info-window adapter.
package com.google.android.gms.maps;

import android.view.View;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public final class GoogleMap {
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
    private final java.util.List<Marker> markers = new java.util.ArrayList<Marker>();
    private InfoWindowAdapter infoWindowAdapter;

    public Marker addMarker(com.google.android.gms.maps.model.MarkerOptions options) {
        Marker marker = new Marker(options.getPosition(), options.getTitle());
        markers.add(marker);
        return marker;
    }

    /** the markers added and not removed since the last clear() */
    public java.util.List<Marker> getMarkers() {
        // Google Maps' GoogleMap has no getMarkers method; this list exists only in the stub.
        java.util.List<Marker> shown = new java.util.ArrayList<Marker>();
        for (Marker m : markers) {
            if (!m.isRemoved()) {
                shown.add(m);
            }
        }
        return shown;
    }

    public void clear() {
        for (Marker m : markers) {
            m.remove();
        }
        markers.clear();
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public InfoWindowAdapter getInfoWindowAdapter() {
        return infoWindowAdapter;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public float getMaxZoomLevel() {
        // Fixed at 21 in this stub, while Google Maps reports a maximum that depends on the
        // camera's location and map type.
        return 21;
    }

    public float getMinZoomLevel() {
        return 2;
    }

    public void moveCamera(CameraUpdate update) {
        LatLng target = update.target != null ? update.target : camera.target;
        float zoom = Float.isNaN(update.zoom) ? camera.zoom : update.zoom;
        zoom = Math.max(getMinZoomLevel(), Math.min(getMaxZoomLevel(), zoom + update.zoomBy));
        camera = new CameraPosition(target, zoom);
    }

    public void animateCamera(CameraUpdate update) {
        // Jumps at once through moveCamera, while Google Maps animates the camera to the new
        // position over time.
        moveCamera(update);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }
}
