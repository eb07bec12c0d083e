/*
 * Shares to Sina Weibo on click, first prefixing the content with a hashtag built from the topic
 * when one is given.
 */
package com.quavivio.app.car.share;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

final class WeiboShareClickListener implements View.OnClickListener {

    final String content;

    final String topic;

    final Activity activity;

    final String link;

    final UMImage image;

    final String description;

    WeiboShareClickListener(String content, String topic, Activity activity, String link, UMImage image, String
            description) {
        this.content = content;
        this.topic = topic;
        this.activity = activity;
        this.link = link;
        this.image = image;
        this.description = description;
    }

    @Override
    public void onClick(View v) {
        String title = content;

        if (!TextUtils.isEmpty(topic)) {
            // With topic "car" and content "hi" the title becomes "#car#hi"; a null or empty topic
            // leaves the content unchanged.
            title = "#" + topic + "#" + content;
        }

        // Arguments go as link, built title, image, description, an order unlike the other share
        // listeners here, which pass title, text, image, url.
        UmengShareUtils.share(activity, SHARE_MEDIA.SINA, link, title, image, description);
    }
}
