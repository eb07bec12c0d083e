// Stand-in for the Tencent raster map SDK (com.tencent.mapsdk.raster.model), which is not served (the served vector SDK has other packages and draws with native code):
// the visible area of the map.
package com.tencent.mapsdk.raster.model;

public final class VisibleRegion {
    private final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }

    /** The top-right corner of the view. */
    public LatLng getFarRight() {
        return latLngBounds.getNortheast();
    }

    /** The bottom-left corner of the view. */
    public LatLng getNearLeft() {
        return latLngBounds.getSouthwest();
    }

    public LatLngBounds getLatLngBounds() {
        return latLngBounds;
    }
}
