/*
 * Wraps Glide's request manager so that the request builders it hands out are the GlideRequest
 * type and its stored default options are GlideOptions. The as() override is the single place a
 * builder is created. Each typed helper (asBitmap, asDrawable, asFile, asGif, download,
 * downloadOnly, load) calls the base implementation and casts the result back to GlideRequest.
 * setRequestOptions converts plain RequestOptions into GlideOptions before passing them to the
 * base class.
 */
package com.bumptech;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;
import com.quavivio.app.util.Logger;

import java.io.File;

/**
 * Extension of {@link RequestManager} that replaces
 * the default {@link RequestOptions} with a custom
 * {@link GlideOptions}. Also makes the default
 * request builder type {@link GlideRequest}.
 */
public class GlideRequests extends RequestManager {

    /**
     * Passes every argument through unchanged to the base manager; the only added step is a debug
     * log entry.
     */
    public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
        Logger.d("GlideRequests.GlideRequests");
    }

    @Override
    protected synchronized void setRequestOptions(@NonNull RequestOptions requestOptions) {
        if (requestOptions instanceof GlideOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new GlideOptions().apply(requestOptions));
        }
    }

    @Override
    public <ResourceType> GlideRequest<ResourceType> as(Class<ResourceType> resourceClass) {
        Logger.d("GlideRequests.as");
        return new GlideRequest<>(glide, this, resourceClass, context);
    }

    @Override
    public GlideRequest<Bitmap> asBitmap() {
        // The base asBitmap goes through as(), so the builder it returns is a GlideRequest and the
        // narrowing cast holds.
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    @Override
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    @Override
    public GlideRequest<File> asFile() {
        return (GlideRequest<File>) super.asFile();
    }

    @Override
    public GlideRequest<GifDrawable> asGif() {
        return (GlideRequest<GifDrawable>) super.asGif();
    }

    @Override
    public GlideRequest<File> download(Object model) {
        return (GlideRequest<File>) super.download(model);
    }

    @Override
    public GlideRequest<File> downloadOnly() {
        return (GlideRequest<File>) super.downloadOnly();
    }

    @Override
    public GlideRequest<Drawable> load(Object obj) {
        return (GlideRequest<Drawable>) super.load(obj);
    }
}
