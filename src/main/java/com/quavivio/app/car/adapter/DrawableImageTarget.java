/*
 * Glide target that loads a drawable at the given width and height. It puts the loaded drawable
 * into the given ImageView, then calls notifyDataSetChanged on the ImageGridAdapter so the grid
 * redraws; the adapter uses it for images from local files.
 */
package com.quavivio.app.car.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

class DrawableImageTarget extends com.bumptech.glide.request.target.SimpleTarget<Drawable> {
    final ImageGridAdapter adapter;
    final ImageView imageView;

    DrawableImageTarget(ImageGridAdapter adapter, int width, int height, ImageView imageView){
        super(width, height);
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
        imageView.setImageDrawable(resource);
        adapter.notifyDataSetChanged();
    }
}
