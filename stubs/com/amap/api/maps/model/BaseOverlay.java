// Stand-in for the AMap 3D map SDK (com.amap.api.maps; the served com.amap.api:3dmap jar draws with native code that cannot load on the JVM):
// one overlay that an AMap holds until remove().
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public abstract class BaseOverlay {
    /** The map that holds this overlay (null once removed); set by AMap. */
    public AMap map;
    boolean visible = true;
    float zIndex;

    public void remove() {
        if (map != null) {
            AMap holder = map;
            map = null;
            holder.removeOverlay(this);
        }
    }

    public boolean isRemoved() {
        return map == null;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        changed();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public float getZIndex() {
        return zIndex;
    }

    void changed() {
        if (map != null) {
            map.redraw();
        }
    }
}
