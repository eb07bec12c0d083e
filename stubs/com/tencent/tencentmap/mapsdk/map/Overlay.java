// Stand-in for the Tencent raster map SDK (com.tencent.tencentmap.mapsdk.map), which is not served (the served vector SDK has other packages and draws with native code):
// one overlay that a TencentMap holds until remove().
package com.tencent.tencentmap.mapsdk.map;

public abstract class Overlay {
    /** The map that holds this overlay (null once removed); set by TencentMap. */
    public TencentMap map;
    protected boolean visible = true;

    public void remove() {
        if (map != null) {
            TencentMap holder = map;
            map = null;
            holder.removeOverlay(this);
        }
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        changed();
    }

    public boolean isVisible() {
        return visible;
    }

    protected void changed() {
        if (map != null) {
            map.redraw();
        }
    }
}
