/*
 * Runs on the UI thread with the filtered images. It hands only the first image to the reply
 * picture adapter, then refreshes the grid.
 */
package com.quavivio.app.car.activity;

import com.quavivio.app.car.bean.ImageInfo;

import java.util.ArrayList;

/**
 * 图片筛选结果任务
 */
class ImageFilterResultTask implements Runnable {
    final ArrayList images;
    final ImageFilterTask task;

    ImageFilterResultTask(ImageFilterTask task, ArrayList images) {
        this.task = task;
        this.images = images;
    }

    @Override
    public void run() {
        // An empty list or a missing adapter throws here and is swallowed, leaving the grid
        // unchanged.
        try {
            task.activity.replyPicAdapter.setImageInfo((ImageInfo) images.get(0));
            task.activity.refreshPicGrid();
        } catch (Exception e) {
            // nothing to do
        }
    }

}
