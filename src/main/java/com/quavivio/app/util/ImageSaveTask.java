/*
 * Writes the PhotoView's drawing cache as a full-quality JPEG to a path from BitmapConverter and
 * asks the media scanner to index the file. It then posts a success or failure toast through
 * hostView, because this runs off the main thread.
 */
package com.quavivio.app.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class ImageSaveTask implements Runnable {
    final ImageSaveClickListener owner;

    ImageSaveTask(ImageSaveClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Bitmap b = owner.photoView.getDrawingCache();

        File file = new File(BitmapConverter.generateFilePath(".jpeg"));
        FileOutputStream fileOutputStream = null;

        try {
            file.createNewFile();
            fileOutputStream = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting, giving the least compression loss.
            b.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);

            owner.hostView.post(new SaveFailedToast(this));
            // Returning here skips the media-scan broadcast and the success toast after a failed
            // write.
            return;

        }

        Uri uri = Uri.fromFile(file);

        if (uri != null) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(uri);
            owner.context.sendBroadcast(intent);
        }

        owner.hostView.post(new SaveSuccessToast(this));
    }
}
