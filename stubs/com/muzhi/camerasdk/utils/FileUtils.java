// Stands in for com.muzhi.camerasdk.utils.FileUtils (muzhi photo-picker SDK, not served): a new file for
// a camera shot, and a plain file copy.
package com.muzhi.camerasdk.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {

    /** An empty JPEG file named by the time, in the app's pictures folder (or its cache). */
    public static File createTmpFile(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".jpg";
        return new File(dir, name);
    }

    /** Copies oldPath to newPath, making the folders; false when the source is missing or the copy fails. */
    public static boolean copyFile(String oldPath, String newPath) {
        File source = new File(oldPath);
        if (!source.isFile()) {
            return false;
        }
        File target = new File(newPath);
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
