// Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not served and draws with native code:
// the options of a Dot.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class DotOptions extends OverlayOptions {
    LatLng center;
    int color = 0xFF000000;
    int radius = 5;

    public DotOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public DotOptions color(int color) {
        this.color = color;
        return this;
    }

    public DotOptions radius(int radius) {
        this.radius = radius;
        return this;
    }

    public DotOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    @Override
    Overlay create() {
        Dot dot = new Dot();
        dot.center = center;
        dot.color = color;
        dot.radius = radius;
        return dot;
    }
}
