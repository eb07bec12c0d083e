/*
 * Glide request listener that turns a loaded head image into a bitmap for UserHeadView and reports
 * the outcome to an optional callback. On success it hands the drawable to applyHeadImage, which
 * runs on the view's thread. On failure it calls the callback's onFailed directly.
 */
package com.quavivio.app.car.widget;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.quavivio.app.util.BitmapConverter;

class HeadGlideListener implements RequestListener {
	final UserHeadView headView;
	final UserHeadView.BackgroundLoadListener callback;

	HeadGlideListener(UserHeadView headView, UserHeadView.BackgroundLoadListener callback) {
		this.headView = headView;
		this.callback = callback;
	}

	@Override
	public boolean onResourceReady(Object resource, Object model,
                                   Target target, DataSource dataSource, boolean isFirstResource) {
		// The resource is cast to Drawable; any other resource type throws ClassCastException.
		// submit() reports on Glide's thread: the views are set on the view's own thread.
		headView.post(() -> applyHeadImage((Drawable) resource, model, target, dataSource, isFirstResource));
		// Returning false lets Glide go on to deliver the resource to the target as usual.
		return false;
	}

	@Override
	public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
		if (callback != null) {
			callback.onFailed();
		}
		return false;
	}

	/**
	 * A conversion error, such as running out of memory, triggers a garbage collection request and
	 * one retry. A second failure is swallowed. onLoaded is called whether or not the bitmap was
	 * set.
	 */
	public boolean applyHeadImage(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource){
		try {
			headView.setSourceBitmap(BitmapConverter.toBitmap(drawable));
		} catch (Throwable e) {
			System.gc();
			try {
				headView.setSourceBitmap(BitmapConverter.toBitmap(drawable));
			} catch (Throwable e1) {
				System.gc();
			}
		}
		if (callback != null) {
			callback.onLoaded();
		}
		return false;
	}
}
