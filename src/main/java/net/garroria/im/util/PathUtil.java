/*
 * A lazily created single instance holds four attachment folders under the app's private files
 * directory, created per user by initDirs. The getters return null until initDirs has run with a
 * non-null context.
 */
package net.garroria.im.util;

import android.content.Context;

import java.io.File;

/**
 * The logged-in user's folders for IM attachments (images, voice, video, files).
 */
public class PathUtil {
    private static PathUtil instance;
    private File imagePath;
    private File voicePath;
    private File videoPath;
    private File filePath;

    public static synchronized PathUtil getInstance() {
        if (instance == null) {
            instance = new PathUtil();
        }
        return instance;
    }

    public void initDirs(String uid, Context context) {
        if (context == null) {
            return;
        }
        // For uid 42 the image folder is <files>/garroria/42/image, and voice, video and file
        // follow the same pattern.
        File base = new File(context.getFilesDir(), "garroria/" + uid);
        imagePath = mkdir(base, "image");
        voicePath = mkdir(base, "voice");
        videoPath = mkdir(base, "video");
        filePath = mkdir(base, "file");
    }

    /**
     * mkdirs also creates missing parents, including the per-user base folder.
     */
    private static File mkdir(File base, String name) {
        File dir = new File(base, name);
        dir.mkdirs();
        return dir;
    }

    public File getImagePath() {
        return imagePath;
    }

    public File getVoicePath() {
        return voicePath;
    }

    public File getVideoPath() {
        return videoPath;
    }

    public File getFilePath() {
        return filePath;
    }
}
