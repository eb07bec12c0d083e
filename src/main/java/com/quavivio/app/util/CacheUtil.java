/*
 * Measures and empties the app's internal and external cache folders through one shared instance.
 * Both operations walk the folder trees recursively, and a missing external folder counts as
 * empty.
 */
package com.quavivio.app.util;

import android.content.Context;

import java.io.File;

/**
 * Size and clearing of the app's cache folders (internal and external cache), for the settings
 * screen.
 */
public class CacheUtil {

    private static CacheUtil instance;
    private final Context context;

    private CacheUtil(Context context) {
        // Keeping the application context means the singleton never holds an activity, and the
        // first caller's context serves every later caller.
        this.context = context.getApplicationContext();
    }

    public static synchronized CacheUtil getInstance(Context context) {
        if (instance == null) {
            instance = new CacheUtil(context);
        }
        return instance;
    }

    /** Bytes held in the cache folders. */
    public long getCacheSize() {
        return sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
    }

    public void clearCache() {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null on an I/O error or for an unreadable folder, and such a folder
        // counts as 0 bytes.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // A folder is emptied before its own delete, because File.delete removes only empty
            // folders; the top cache folders themselves stay.
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }
}
