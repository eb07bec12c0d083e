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
        // append writes descBuffer into tagBuffer itself, so the shared tagBuffer keeps the joined
        // text after this call.
        UmengShareUtils.share(holder.shareHolder.activity, SHARE_MEDIA.QQ, holder.shareHolder.text,
                holder.shareHolder.tagBuffer.append(holder.shareHolder.descBuffer).toString(),
                holder.shareHolder.image, text);
    }
}
