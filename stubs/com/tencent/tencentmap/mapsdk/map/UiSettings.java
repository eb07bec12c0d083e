// Stand-in for the Tencent raster map SDK (com.tencent.tencentmap.mapsdk.map), which is not served (the served vector SDK has other packages and draws with native code):
// logo / scale switches (kept, not acted on).
package com.tencent.tencentmap.mapsdk.map;

public final class UiSettings {
    private boolean scaleControls;
    private int logoPosition;
    private int scaleViewPosition;

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControls = enabled;
    }

    public void setLogoPosition(int position) {
        logoPosition = position;
    }

    public void setScaleViewPosition(int position) {
        scaleViewPosition = position;
    }
}
