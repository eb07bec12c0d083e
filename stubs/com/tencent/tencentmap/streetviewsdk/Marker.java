// Stand-in for com.tencent.tencentmap.streetviewsdk.Marker of the Tencent street-view SDK (not served):
// a point with an icon shown on a panorama; a click reaches onClick.
package com.tencent.tencentmap.streetviewsdk;

import android.graphics.Bitmap;

public class Marker {
    protected final double latitude;
    protected final double longitude;
    protected final Bitmap bitmap;

    public Marker(double latitude, double longitude, Bitmap bitmap) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.bitmap = bitmap;
    }

    public void onClick(float x, float y) {
    }
}
