/*
 * Finds a picture's bitmap in three places in turn: the memory cache, then a file in the app cache
 * folder (or the local path itself), then an HTTP download into that folder. getCachedBitmap
 * covers the first two and resolvePath covers the file and the download. loadBitmap chains them
 * and puts each decoded bitmap into memory under its URL string, which is also the key of the disk
 * file.
 */
package com.quavivio.app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.quavivio.app.car.CarOnlineApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads pictures by URL or local path on the calling (worker) thread, keeps the decoded bitmaps
 * in a memory cache and the downloaded files in the app's cache folder.
 */
public class BitmapLoader {
    /**
     * The budget is counted in bitmap bytes, not entries, so it holds 8 MiB of pixels. One
     * 1000x1000 ARGB_8888 bitmap takes 4,000,000 bytes, so two fit, and a third evicts the least
     * recently used.
     */
    private static final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    /** the bitmap of the url already in memory, or null */
    public static Bitmap getCachedBitmap(String url) {
        if (url == null) {
            return null;
        }
        Bitmap bmp = memory.get(url);
        if (bmp == null) {
            String path = getCachePath(url);
            // A local path is its own cache path, so a local file is also decoded and kept in
            // memory here.
            if (path != null && new File(path).exists()) {
                bmp = BitmapFactory.decodeFile(path);
                if (bmp != null) {
                    memory.put(url, bmp);
                }
            }
        }
        return bmp;
    }

    /** the bitmap of the url or local path, downloaded when needed; null when it can't be had */
    public static Bitmap loadBitmap(String url) {
        Bitmap bmp = getCachedBitmap(url);
        if (bmp != null || url == null) {
            return bmp;
        }
        String path = resolvePath(url);
        if (path != null) {
            bmp = BitmapFactory.decodeFile(path);
            if (bmp != null) {
                memory.put(url, bmp);
            }
        }
        return bmp;
    }

    public static Bitmap getBitmapFromUrl(String url) {
        return loadBitmap(url);
    }

    /** where the picture of the url is (or will be) cached; a local path is itself */
    public static String getCachePath(String url) {
        if (url == null) {
            return null;
        }
        // Both http and https URLs start with "http"; any other string is treated as a local file
        // path.
        if (!url.startsWith("http")) {
            return url;
        }
        File dir = new File(CarOnlineApp.mApp.getCacheDir(), "images");
        // The file name is the hex of the URL's hashCode, so the same URL always maps to the same
        // file.
        return new File(dir, Integer.toHexString(url.hashCode()) + ".img").getPath();
    }

    /** the local file of the url or path, downloading a URL into the cache folder first */
    public static String resolvePath(String url) {
        String path = getCachePath(url);
        if (path == null || new File(path).exists() || !url.startsWith("http")) {
            return path;
        }
        // Each thread writes to its own temp file, named by thread id, so two threads fetching one
        // URL never write into the same file. Readers only see the file after the rename.
        File tmp = new File(path + "." + Thread.currentThread().getId() + ".tmp");
        HttpURLConnection conn = null;
        try {
            new File(path).getParentFile().mkdirs();
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(tmp);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            out.close();
            in.close();
            if (!tmp.renameTo(new File(path))) {
                tmp.delete();
                return null;
            }
            return path;
        } catch (Exception e) {
            // Any failure, including a timeout or an HTTP error status thrown by getInputStream,
            // deletes the partial temp file and gives null.
            tmp.delete();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
