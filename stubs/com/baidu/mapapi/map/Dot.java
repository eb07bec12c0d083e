// Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not served and draws with native code:
// a round dot of a radius in pixels.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Dot extends Overlay {
    LatLng center;
    int color;
    int radius;

    /**
     * Only a getter: the SDK's Dot also has setters.
     */
    public LatLng getCenter() {
        return center;
    }
}
