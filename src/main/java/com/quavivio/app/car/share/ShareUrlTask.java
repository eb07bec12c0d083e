/*
 * Background step of the share flow: looks up a share URL from the listener's name, title and url,
 * then queues a ShareTextPoster holding the result on the activity's main looper.
 */
package com.quavivio.app.car.share;

import android.os.Handler;
import android.text.TextUtils;

class ShareUrlTask implements Runnable {
    final ShareClickListener shareHolder;

    ShareUrlTask(ShareClickListener shareHolder) {
        this.shareHolder = shareHolder;
    }

    @Override
    public void run() {
        String result = UmengShareUtils.getShareUrl(shareHolder.activity, shareHolder.nameBuffer.toString(), shareHolder
                .title, shareHolder.url);
        // A null or empty URL posts nothing, so the share stops here.
        if (!TextUtils.isEmpty(result)) {
            Handler handler = new Handler(shareHolder.activity.getMainLooper());
            // A delay of 0 just queues the poster on the main thread.
            handler.postDelayed(new ShareTextPoster(this, result), 0);
        }
    }
}
