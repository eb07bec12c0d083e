/*
 * Launches the system crop activity for a 1:1 crop scaled to 480×480 and written as JPEG to
 * output. The caller reads the picture from output in onActivityResult with the same requestCode.
 * startCrop makes the same call.
 */
package com.quavivio.app.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Square crop of a picture through the system's crop screen (com.android.camera.action.CROP):
 * the result is written to the output uri and comes back to onActivityResult with requestCode.
 */
public class ImageCropper {

    public static void crop(Activity activity, Uri source, int requestCode, Uri output) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 480);
        intent.putExtra("outputY", 480);
        intent.putExtra("scale", true);
        // With return-data false the picture is not put in the result intent; it is read from
        // output instead.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, output);
        // Lets the crop app read the source uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            Toast.makeText(activity, "无法裁剪图片", Toast.LENGTH_SHORT).show();
        }
    }

    public static void startCrop(Activity activity, Uri source, int requestCode, Uri output) {
        crop(activity, source, requestCode, output);
    }
}
