// Stand-in for the AMap 3D map SDK (com.amap.api.maps; the served com.amap.api:3dmap jar draws with native code that cannot load on the JVM):
// keeps the application context that the icon factory loads resources from.
package com.amap.api.maps;

import android.content.Context;
import com.amap.api.maps.model.BitmapDescriptorFactory;

public final class MapsInitializer {
    public static void initialize(Context context) {
        BitmapDescriptorFactory.context = context.getApplicationContext();
    }
}
