/*
 * Turns a Uri into a path by trying three sources in order: the file scheme, then the MediaStore
 * data column, then the Uri's own path.
 */
package utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * File helpers of the QR scanner: the file path of a picked image.
 */
public class Tools {

    /** the file path behind uri (a picked image): its MediaStore DATA column, else the uri's own path */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri already holds the path, so no query is made.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            // Only the first row is read. A missing column throws from getColumnIndexOrThrow and
            // is caught like any other failure.
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                String path = cursor.getString(index);
                if (path != null) {
                    return path;
                }
            }
        } catch (Exception ignored) {
            // not a media uri
        } finally {
            // Runs on every exit, including the early return of a found path.
            if (cursor != null) {
                cursor.close();
            }
        }
        return uri.getPath();
    }
}
