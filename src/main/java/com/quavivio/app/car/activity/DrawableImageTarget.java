/*
 * Glide target that places a loaded drawable into one activity row's picture view.
 */
package com.quavivio.app.car.activity;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

class DrawableImageTarget extends SimpleTarget<Drawable> {
    final MyActivityActivity.ActivityListAdapter adapter;
    final MyActivityActivity.ActivityListAdapter.ActivityViewHolder holder;

    DrawableImageTarget(MyActivityActivity.ActivityListAdapter adapter, MyActivityActivity.ActivityListAdapter.ActivityViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        holder.picView.setImageDrawable(resource);
    }
}
