/*
 * Fetches the share picture on a new thread; getBitmap returns null until that thread has
 * finished.
 */
package com.quavivio.app.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.quavivio.app.car.bean.CommunityShare;

/**
 * The picture of a share (its pic URL), loaded off the main thread and kept until recycled.
 */
public class ShareImageHelper {
    /**
     * Volatile, so the main thread sees the bitmap that the loader thread stored.
     */
    private volatile Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void loadBitmap(Context context, final CommunityShare share) {
        if (share == null || AppUtils.isBlank(share.getPic())) {
            // Without a share or a pic URL no thread starts, and any earlier bitmap stays.
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                bitmap = BitmapLoader.loadBitmap(share.getPic());
            }
        }).start();
    }

    public void load(Context context, CommunityShare share) {
        loadBitmap(context, share);
    }

    public void recycle() {
        bitmap = null;
    }
}
