// Stands in for com.umeng.socialize.media.UMImage (Umeng share, not served): the image of a share, kept
// as given.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final String imageUrl;
    private final android.graphics.Bitmap bitmap;

    public UMImage(Context context, String imageUrl) {
        this.imageUrl = imageUrl;
        this.bitmap = null;
    }

    public UMImage(Context context, android.graphics.Bitmap bitmap) {
        this.imageUrl = null;
        this.bitmap = bitmap;
    }

    /**
     * Ignores the resource id; the real UMImage loads that drawable.
     */
    public UMImage(Context context, int resId) {
        this.imageUrl = null;
        this.bitmap = null;
    }
}
