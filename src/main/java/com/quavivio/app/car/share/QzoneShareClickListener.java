/*
 * Shares a title, text, image and URL fixed at construction to QQ zone through UmengShareUtils
 * when clicked.
 */
package com.quavivio.app.car.share;

import android.app.Activity;
import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

final class QzoneShareClickListener implements View.OnClickListener {

    final Activity activity;

    final String title;

    final String text;

    final UMImage image;

    final String url;

    QzoneShareClickListener(Activity activity, String title, String text, UMImage image, String url) {
        this.activity = activity;
        this.title = title;
        this.text = text;
        this.image = image;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        // Same shape as the QQ and both WeChat listeners here; only the SHARE_MEDIA platform
        // differs, with arguments in the order title, text, image, url.
        UmengShareUtils.share(activity, SHARE_MEDIA.QZONE, title, text, image, url);
    }
}
