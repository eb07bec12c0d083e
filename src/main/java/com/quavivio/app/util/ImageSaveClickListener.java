/*
 * Saves the shown image when clicked; each click starts a new thread that runs ImageSaveTask,
 * which reads this listener's three fields.
 */
package com.quavivio.app.util;

import android.content.Context;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import uk.co.senab.photoview.PhotoView;

final class ImageSaveClickListener implements View.OnClickListener {
    final PhotoView photoView;
    final View hostView;
    final Context context;

    ImageSaveClickListener(PhotoView photoView, View hostView, Context context) {
        this.photoView = photoView;
        this.hostView = hostView;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        try {
            Thread saveThread = new Thread(new ImageSaveTask(this));
            saveThread.start();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
