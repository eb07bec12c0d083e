package com.quavivio.app.car.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Glide target that puts a loaded drawable into the given image view; a null drawable leaves the
 * view's current image in place.
 */
class DrawableImageTarget3 extends com.bumptech.glide.request.target.SimpleTarget<Drawable> {

    final CommunityAdapter adapter;
    final ImageView imageView;

    DrawableImageTarget3(CommunityAdapter adapter, ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    // Called with the loaded drawable
    @Override
    public void onResourceReady(Drawable drawable, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
        if (drawable != null) {
            imageView.setImageDrawable(drawable);
        }
    }
}
