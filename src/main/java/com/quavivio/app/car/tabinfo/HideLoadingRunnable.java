/*
 * Posted to the UI thread by LoadImagesTask when the search finds no images; it hides the
 * activity's loading indicator.
 */
package com.quavivio.app.car.tabinfo;

class HideLoadingRunnable implements Runnable {
    final LoadImagesTask loader;

    HideLoadingRunnable(LoadImagesTask loader) {
        this.loader = loader;
    }

    public void run() {
        loader.activity.hideLoading();
    }
}
