// Stand-in for the Tencent raster map SDK (com.tencent.tencentmap.mapsdk.map), which is not served (the served vector SDK has other packages and draws with native code):
// a camera change, applied by TencentMap.moveCamera / animateCamera.
package com.tencent.tencentmap.mapsdk.map;

import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.LatLngBounds;

public final class CameraUpdate {
    LatLng target;
    float zoom = Float.NaN;
    LatLngBounds bounds;
    int padding;

    CameraUpdate() {
    }
}
