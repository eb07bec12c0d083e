// Stands in for com.umeng.socialize.ShareAction (Umeng share, not served): it keeps each share it is
// asked for (platform, text, title, URL) in a list that can be read back, and answers that the
// platform's app is not there.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {

    /** one share asked for */
    public static class Share {
        public SHARE_MEDIA platform;
        public String title;
        public String text;
        public String url;
        public UMImage image;

        @Override
        public String toString() {
            return platform + " " + title + " " + text + " " + url;
        }
    }

    /** the shares asked for since the start, oldest first */
    public static final List<Share> shares = new ArrayList<>();

    private final Share share = new Share();
    private UMShareListener listener;

    /**
     * The activity is ignored here, while the real ShareAction keeps it to open the platform's app
     * for the share.
     */
    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        share.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        share.text = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        share.title = title;
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        share.url = url;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        share.image = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        synchronized (shares) {
            shares.add(share);
        }
        if (listener != null) {
            listener.onStart(share.platform);
            listener.onError(share.platform, new IllegalStateException("未安装" + share.platform));
        }
    }
}
