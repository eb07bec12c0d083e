/*
 * Street-view marker placed at the given latitude and longitude with a bitmap; its click handler
 * passes straight to the SDK's own behaviour.
 */
package com.quavivio.app.car.activity;

import android.graphics.Bitmap;

import com.tencent.tencentmap.streetviewsdk.Marker;

class PanoramaMarker extends Marker {

    final TPanoramaActivity activity;

    PanoramaMarker(TPanoramaActivity activity, double lat, double lng, Bitmap bitmap) {
        super(lat, lng, bitmap);
        this.activity = activity;
    }

    @Override
    public void onClick(float v, float v2) {
        super.onClick(v, v2);
    }
}
