package com.quavivio.app.car.share;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Holds the text passed as the last argument to the share call. The rest of the content comes from
 * holder's shareListener.
 */
class QqShareRunnable implements Runnable {
    final ShareTaskHolder holder;

    final String text;

    QqShareRunnable(ShareTaskHolder holder, String text) {
        this.holder = holder;
        this.text = text;
    }

    @Override
    public void run() {
        // append writes descBuffer into tagBuffer itself, so the shared tagBuffer keeps the joined
        // text after this call.
        UmengShareUtils.share(holder.shareListener.activity, SHARE_MEDIA.QQ, holder.shareListener.text,
                holder.shareListener.tagBuffer.append(holder.shareListener.descBuffer).toString(),
                holder.shareListener.image, text);
    }
}
