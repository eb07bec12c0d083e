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

    public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
        Logger.d("GlideRequests.GlideRequests");
    }

    @Override
    protected void R(@NonNull RequestOptions requestOptions) {
        // GlideOptions pass through unchanged; any other options are wrapped in a new GlideOptions
        // first, so the superclass only receives GlideOptions from here.
        if (requestOptions instanceof GlideOptions) {
            super.R(requestOptions);
        } else {
            super.R(new GlideOptions().z1(requestOptions));
        }
    }

    @Override
    public <ResourceType> GlideRequest<ResourceType> l(Class<ResourceType> resourceClass) {
        Logger.d("GlideRequests.as");
        // Every builder created by this manager is a GlideRequest, whatever resource class is
        // asked for.
        return new GlideRequest<>(a, this, resourceClass, b);
    }

    @Override
    public GlideRequest<Bitmap> m() {
        // This cast, like those below, throws ClassCastException if the superclass result is not a
        // GlideRequest.
        return (GlideRequest<Bitmap>) super.m();
    }

    @Override
    public GlideRequest<Drawable> n() {
        return (GlideRequest<Drawable>) super.n();
    }

    @Override
    public GlideRequest<File> o() {
        return (GlideRequest<File>) super.o();
    }

    @Override
    public GlideRequest<GifDrawable> p() {
        return (GlideRequest<GifDrawable>) super.p();
    }

    @Override
    public GlideRequest<File> u(Object model) {
        return (GlideRequest<File>) super.u(model);
    }

    @Override
    public GlideRequest<File> v() {
        return (GlideRequest<File>) super.v();
    }

    @Override
    public GlideRequest<Drawable> g(Object obj) {
        return (GlideRequest<Drawable>) super.g(obj);
    }
}
