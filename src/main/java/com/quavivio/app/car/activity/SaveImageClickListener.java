/*
 * Click action of the save-picture popup item. It saves the image at the path captured on the long
 * press, through the web view activity.
 */
package com.quavivio.app.car.activity;

import android.view.View;

/**
 * Save image click listener
 */
class SaveImageClickListener implements View.OnClickListener {

    final ImageLongClickListener owner;
    final String path;

    SaveImageClickListener(ImageLongClickListener owner, String path) {
        this.owner = owner;
        this.path = path;

    }

    @Override
    public void onClick(View v) {
        owner.activity.saveImage(path);
    }
}
