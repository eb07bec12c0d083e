/*
 * Starts a share whose URL must first be fetched: each click spawns a new thread running a
 * ShareUrlTask, and this listener's fields are the state that ShareUrlTask and QqShareRunnable
 * read afterwards.
 */
package com.quavivio.app.car.share;

import android.app.Activity;
import android.view.View;

import com.umeng.socialize.media.UMImage;

final class ShareClickListener implements View.OnClickListener {

    final Activity activity;

    final StringBuffer nameBuffer;

    final String title;

    final String url;

    final String text;

    /**
     * The buffers are held by reference and only turned into strings when a task reads them, so
     * their contents at that later moment are what gets shared.
     */
    final StringBuffer tagBuffer;

    final StringBuffer descBuffer;

    final UMImage image;

    ShareClickListener(Activity activity, StringBuffer nameBuffer, String title, String url, String text,
                       StringBuffer tagBuffer, StringBuffer descBuffer, UMImage image) {
        this.activity = activity;
        this.nameBuffer = nameBuffer;
        this.title = title;
        this.url = url;
        this.text = text;
        this.tagBuffer = tagBuffer;
        this.descBuffer = descBuffer;
        this.image = image;
    }

    @Override
    public void onClick(View v) {
        // Every click starts its own thread, so quick repeated clicks run several lookups at once.
        new Thread(new ShareUrlTask(this)).start();
    }
}
