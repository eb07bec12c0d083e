/*
 * Turns any Drawable into a Bitmap, passes picture loading on to BitmapLoader, and makes a
 * time-stamped path in the shared pictures folder for saving a new picture. The methods share no
 * state.
 */
package com.quavivio.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import java.io.File;

/**
 * Drawables to bitmaps, picture loading for a context, and new file names for saved pictures.
 */
public class BitmapConverter {

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // A BitmapDrawable's own bitmap is returned as the same object, so changing the result
        // changes the drawable's picture too.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size report -1, and clamping to 1 still draws them, as a 1x1
        // bitmap.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap toBitmap(Drawable drawable) {
        return drawableToBitmap(drawable);
    }

    public static Bitmap loadBitmap(Context context, String url) {
        // BitmapLoader looks in memory, then on disk, then on the network, all on the calling
        // thread, so call this off the main thread.
        return BitmapLoader.loadBitmap(url);
    }

    /** a new file in the pictures folder, named by the time, with the extension (".jpeg") */
    public static String generateFilePath(String extension) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // Two calls in the same millisecond with the same extension get the same path.
        return new File(dir, "IMG_" + System.currentTimeMillis() + extension).getPath();
    }
}
