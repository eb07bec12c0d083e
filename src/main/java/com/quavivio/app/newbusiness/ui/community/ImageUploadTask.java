/*
 * Runnable that uploads images one after another through the activity's uploadImage, on whatever
 * thread runs it. A failure is posted to the UI thread as UploadFailedAction. Success calls
 * onImagesUploaded directly on the running thread. An empty list counts as success.
 */
package com.quavivio.app.newbusiness.ui.community;

import com.quavivio.app.car.bean.ImageInfo;
import com.quavivio.app.car.service.AdverRegistry;

import java.util.ArrayList;

class ImageUploadTask implements Runnable {
    final ActRegister2Activity activity;
    final ArrayList<ImageInfo> images;
    final AdverRegistry uploadService;

    ImageUploadTask(ActRegister2Activity activity, ArrayList<ImageInfo> images, AdverRegistry uploadService) {
        this.activity = activity;
        this.images = images;
        this.uploadService = uploadService;
    }

    @Override
    public void run() {
        boolean success = true;
        // once an upload fails, the remaining images are skipped
        for (ImageInfo img: images) {
            // && short-circuits: if the second of three uploads fails, the third is never called.
            success = success && activity.uploadImage(uploadService, img);
        }
        if (!success) {
            activity.runOnUiThread(new UploadFailedAction(this));
        } else {
            activity.onImagesUploaded();
        }
    }
}
