/*
 * Fetches an image message's remote file through Glide on whatever thread runs it, then records
 * the cached file's path as the body's local path. Failures are printed with their stack trace and
 * leave the local path as it was.
 */
package com.zenvelia.adapter;

import com.bumptech.glide.Glide;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import java.io.File;

import net.garroria.im.chat.GMImageMessageBody;

class ImageDownloader implements Runnable {
    final MessageAdapter adapter;
    final GMImageMessageBody imageBody;

    ImageDownloader(MessageAdapter adapter, GMImageMessageBody imageBody) {
        this.adapter = adapter;
        this.imageBody = imageBody;
    }

    @Override
    public void run() {
        try {
            // Integer.MIN_VALUE is Glide's original-size value; get() blocks until the download
            // ends, so this must run off the main thread.
            File file = Glide.with(adapter.context).load(imageBody.getRemotePath()).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
            imageBody.setLocalPath(file.getAbsolutePath());
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
