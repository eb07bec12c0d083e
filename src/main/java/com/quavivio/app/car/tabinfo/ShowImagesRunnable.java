/*
 * UI-thread result of LoadImagesTask. It carries the collected image paths, the
 * remote-path-to-cache map and the opened image's index into the activity's BigImageView.
 */
package com.quavivio.app.car.tabinfo;

import java.util.ArrayList;
import java.util.HashMap;

class ShowImagesRunnable implements Runnable {
    final LoadImagesTask loader;
    final ArrayList images;
    final HashMap imagePaths;
    final int selectedIndex;

    ShowImagesRunnable(LoadImagesTask loader, ArrayList imageList, HashMap paths, int index) {
        this.loader = loader;
        this.images = imageList;
        this.imagePaths = paths;
        this.selectedIndex = index;
    }

    public void run() {
        // The loading indicator is hidden first, then the viewer opens at selectedIndex, the
        // position of the image that was tapped.
        loader.activity.hideLoading();
        loader.activity.BigImageView(images, imagePaths, selectedIndex);
    }
}
