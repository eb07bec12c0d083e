// Stand-in for the Tencent raster map SDK (com.tencent.mapsdk.raster.model), which is not served (the served vector SDK has other packages and draws with native code):
// the camera: target point and zoom level.
package com.tencent.mapsdk.raster.model;

public final class CameraPosition {
    private final LatLng target;
    private final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public LatLng getTarget() {
        return target;
    }

    public float getZoom() {
        return zoom;
    }
}
