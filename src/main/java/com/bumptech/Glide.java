package com.bumptech;

import android.app.Activity;
import android.content.Context;

/**
 * Entry point of the generated API (GlideApp style): the same as
 * {@link com.bumptech.glide.Glide#with}, but typed to {@link GlideRequests}.
 */
public final class Glide {

    private Glide() {
    }

    public static GlideRequests with(Context context) {
        return (GlideRequests) com.bumptech.glide.Glide.with(context);
    }

    public static GlideRequests with(Activity activity) {
        return (GlideRequests) com.bumptech.glide.Glide.with(activity);
    }
}
