package com.quavivio.app.car.share;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Holds the text passed as the last argument to the share call. The rest of the content comes from
 * holder's shareListener.
 */
class QqShareRunnable implements Runnable {
    final ShareUrlTask holder;

    final String text;

    QqShareRunnable(ShareUrlTask holder, String text) {
        this.holder = holder;
        this.text = text;
    }

    @Override
    public void run() {
        // The joined text is built apart, so the listener's tagBuffer stays as it was for the next share.
        UmengShareUtils.share(holder.shareHolder.activity, SHARE_MEDIA.QQ, holder.shareHolder.text,
                holder.shareHolder.tagBuffer.toString() + holder.shareHolder.descBuffer,
                holder.shareHolder.image, text);
    }
}
