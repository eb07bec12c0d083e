/*
 * Prepares a picked picture for upload in one pass. compressFile decodes it at a power-of-two
 * reduction, writes a JPEG copy into the getImageDir folder and reports the copy's path and size,
 * or an error code as a string. stateOf turns that string into a number. compress and checkImage
 * copy the new path and size into the image info only on success and leave it unchanged on any
 * error. GIFs skip re-encoding and keep their own path.
 */
package com.quavivio.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.quavivio.app.car.bean.ImageInfo;
import com.quavivio.app.newbusiness.model.response.CommunityImageInfo;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Makes the pictures of a post small enough to upload: scales a picture down to at most
 * MAX_SIDE pixels on its longer side and writes it as a JPEG into the app's own image folder.
 * Results: the width of the picture (≥ 0) on success, -1 unreadable, -2 GIF too large,
 * -3 no path, -4 the compressed file could not be written.
 */
public class ImageCompressor {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;
    private static final long MAX_GIF_BYTES = 2 * 1024 * 1024;

    /** the folder for compressed pictures (under the app's cache), with an optional sub folder */
    public static File getImageDir(Context context, String sub) {
        // The external cache is null when shared storage isn't available; the internal cache is
        // the fallback.
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        // An empty or null sub gives the community_images folder itself.
        File dir = new File(base, TextUtils.isEmpty(sub) ? "community_images" : "community_images/" + sub);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** compresses the picture at info's source path; on success the info points at the compressed copy */
    public static int compress(Context context, CommunityImageInfo info) {
        String path = info.getSource_image();
        int[] size = new int[2];
        String out = compressFile(context, path, size);
        int state = stateOf(out);
        // Success returns the width, which is 0 for a GIF whose size couldn't be read, so 0 also
        // means success.
        if (state >= 0) {
            info.setSource_image(out);
            info.setWidth(size[0]);
            info.setHeight(size[1]);
            return size[0];
        }
        return state;
    }

    /** checks (and compresses) a picture picked for a reply */
    public static int checkImage(Context context, ImageInfo info) {
        String path = info.getSource_image();
        int[] size = new int[2];
        String out = compressFile(context, path, size);
        int state = stateOf(out);
        if (state >= 0) {
            info.setSource_image(out);
            info.setWidth(size[0]);
            info.setHeight(size[1]);
            return size[0];
        }
        return state;
    }

    /**
     * Maps the string from compressFile to a number: null gives -1, "-2" gives -2, and any path
     * gives 0.
     */
    private static int stateOf(String out) {
        if (out == null) {
            return -1;
        }
        if (out.startsWith("-")) {
            return Integer.parseInt(out);
        }
        return 0;
    }

    /** the path of the compressed copy, or "-n" for error n, or null if the picture can't be read */
    private static String compressFile(Context context, String path, int[] size) {
        if (TextUtils.isEmpty(path)) {
            return "-3";
        }
        File src = new File(path);
        if (!src.exists()) {
            return null;
        }
        // A GIF is checked only for its file size and returned as is, since re-encoding would turn
        // it into a still JPEG.
        if (path.toLowerCase().endsWith(".gif")) {
            if (src.length() > MAX_GIF_BYTES) {
                return "-2";
            }
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, o);
            // outWidth and outHeight are -1 when the bounds can't be read, so they are clamped to
            // 0.
            size[0] = Math.max(o.outWidth, 0);
            size[1] = Math.max(o.outHeight, 0);
            return path;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // This first pass reads only the size and allocates no pixels.
        BitmapFactory.decodeFile(path, bounds);
        int w = bounds.outWidth;
        int h = bounds.outHeight;
        int sample = 1;
        // Doubles the sample until the longer side fits: for 4000×3000 the longer side goes 4000,
        // 2000, 1000, stopping at sample 4, so about 1000×750 is decoded. Unreadable bounds (-1)
        // skip the loop and keep sample 1.
        while (w > 0 && h > 0 && Math.max(w, h) / sample > MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        // If the full decode fails, null maps to -1 (unreadable).
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) {
            return null;
        }
        // The time plus the path hash keeps the names distinct when several pictures are
        // compressed in a row.
        File out = new File(getImageDir(context, ""), "img_" + System.currentTimeMillis() + "_" + Math.abs(path.hashCode()) + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(out);
            // An exception while opening or writing returns -4; the finally block still closes the
            // stream.
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos);
            fos.flush();
        } catch (Exception e) {
            return "-4";
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
            }
        }
        // The size is read before recycle frees the pixels.
        size[0] = bitmap.getWidth();
        size[1] = bitmap.getHeight();
        bitmap.recycle();
        return out.getAbsolutePath();
    }
}
