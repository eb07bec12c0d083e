/*
 * Empties folders rather than deleting them, so the top folders themselves remain for the app to
 * reuse.
 */
package com.quavivio.app.framework.util;

import android.content.Context;

import java.io.File;

/**
 * Clears the app's local data: its caches, databases, shared preferences and files, plus any
 * other folders named by path.
 */
public class DataCleaner {

    public static void clean(Context context, String[] paths) {
        deleteChildren(context.getCacheDir());
        // getExternalCacheDir can be null when no external storage is available; deleteChildren
        // returns at once on null.
        deleteChildren(context.getExternalCacheDir());
        deleteChildren(new File(context.getApplicationInfo().dataDir, "databases"));
        deleteChildren(new File(context.getApplicationInfo().dataDir, "shared_prefs"));
        deleteChildren(context.getFilesDir());
        if (paths != null) {
            for (String path : paths) {
                // Null entries in paths are skipped.
                if (path != null) {
                    deleteChildren(new File(path));
                }
            }
        }
    }

    private static void deleteChildren(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        // listFiles returns null on an I/O error.
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                // A folder's contents go first, because File.delete removes only an empty folder.
                deleteChildren(f);
            }
            f.delete();
        }
    }
}
