/*
 * Checks each picked image on a background thread and keeps those whose check result is not
 * negative. It then posts the kept list to the UI thread for the picture grid.
 */
package com.quavivio.app.car.activity;

import com.quavivio.app.car.bean.ImageInfo;
import com.quavivio.app.util.ImageCompressor;

import java.util.ArrayList;

/**
 * 图片过滤工作线程
 */
class ImageFilterTask implements Runnable {
    final CommunityTopicDetailActivity activity;
    final ArrayList images;

    ImageFilterTask(CommunityTopicDetailActivity activity, ArrayList images) {
        this.activity = activity;
        this.images = images;
    }

    @Override
    public void run() {
        ArrayList<ImageInfo> list = new ArrayList<ImageInfo>();
        // If a check throws, the loop stops, and only the images kept up to that point are posted.
        try {
            final int num = images.size();
            final long checkTime = System.currentTimeMillis();
            for (int i = 0; i < num; i++) {// 只保留检查结果不小于0的图片
                int index = ImageCompressor.checkImage(activity.getApplicationContext(), (ImageInfo) images.get(i));
                if (index >= 0) {
                    list.add((ImageInfo) images.get(i));
                }
            }
        } catch (Exception e) {
            // nothing to do
        }

        // Posting happens outside the try, so the UI task runs even after a failure, possibly with
        // an empty list.
        activity.runOnUiThread(new ImageFilterResultTask(this, list));

    }

}
