/*
 * Shares a title, text, image and URL fixed at construction to a WeChat chat through
 * UmengShareUtils when clicked.
 */
package com.quavivio.app.car.share;

import android.app.Activity;
import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

final class WeChatShareClickListener implements View.OnClickListener {

    final Activity activity;

    final String title;

    final String text;

    final UMImage image;

    final String url;

    WeChatShareClickListener(Activity activity, String title, String text, UMImage image, String url) {
        this.activity = activity;
        this.title = title;
        this.text = text;
        this.image = image;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        // Same shape as the QQ, QQ zone and moments listeners; only the platform WEIXIN differs,
        // with arguments in the order title, text, image, url.
        UmengShareUtils.share(activity, SHARE_MEDIA.WEIXIN, title, text, image, url);
    }
}
