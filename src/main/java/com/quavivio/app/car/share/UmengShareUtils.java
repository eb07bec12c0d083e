/*
 * Gives the app's entry points for sharing. The menu overloads normalise their inputs and all
 * funnel into the seven-argument share, which builds five ShareMenuItems and shows them through
 * ActionMenuPopup. The platform overload builds and fires a Umeng ShareAction with
 * ShareResultListener as its callback.
 */
package com.quavivio.app.car.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.quavivio.app.car.bean.CommunityShare;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;

/**
 * Sharing through Umeng: a bottom menu of the targets (WeChat friends, Moments, QQ, Qzone,
 * Weibo), each of which hands the title, text, picture and link to that platform.
 */
public class UmengShareUtils {

    /**
     * The share menu for a topic: desc is the text of the QQ/WeChat shares, weiboFlag the topic
     * put in front of the Weibo text.
     */
    public static void share(Activity activity, String title, String content, String desc, Bitmap bitmap,
                             String url, String weiboFlag) {
        // Without a bitmap no UMImage is made, and the platform overload then shares without
        // media.
        UMImage image = bitmap != null ? new UMImage(activity, bitmap) : null;
        // An empty desc uses content as the text, and an empty title uses content as the title;
        // title "" with content "Trip" gives the title "Trip".
        String text = TextUtils.isEmpty(desc) ? content : desc;
        String shareTitle = TextUtils.isEmpty(title) ? content : title;
        ArrayList<ShareMenuItem> items = new ArrayList<ShareMenuItem>();
        items.add(new ShareMenuItem("微信好友", true, new WeChatShareClickListener(activity, shareTitle, text, image, url)));
        items.add(new ShareMenuItem("微信朋友圈", true, new WeChatMomentsShareClickListener(activity, shareTitle, text, image, url)));
        items.add(new ShareMenuItem("QQ好友", true, new QqShareClickListener(activity, shareTitle, text, image, url)));
        items.add(new ShareMenuItem("QQ空间", true, new QzoneShareClickListener(activity, shareTitle, text, image, url)));
        // Weibo gets both the raw content and the chosen text, plus weiboFlag, which may be null.
        items.add(new ShareMenuItem("新浪微博", true, new WeiboShareClickListener(content, weiboFlag, activity, url, image, text)));
        // The decor view serves as the anchor, so the menu sits at the bottom of the whole window.
        View parent = activity.getWindow().getDecorView();
        // A zero offset and a cancel row are always used for these menus.
        ActionMenuPopup.show(activity, parent, 0, items, true);
    }

    /** the monitor page's share of the current device; loginRole and imei only describe the source */
    public static void share(Activity activity, String title, CharSequence content, String desc, Bitmap bitmap,
                             String url, String weiboFlag, String loginRole, String imei) {
        // content must not be null here; loginRole and imei are not passed on.
        share(activity, title, content.toString(), desc, bitmap, url, weiboFlag);
    }

    /** the share menu of a community event; false when it has nothing to share */
    public static boolean share(Activity activity, CommunityShare shareInfo, Bitmap thumb) {
        // Nothing is shown without an activity, share info or link, and the false return tells the
        // caller so.
        if (activity == null || shareInfo == null || TextUtils.isEmpty(shareInfo.getUrl())) {
            return false;
        }
        // The description serves as both content and text, and no Weibo topic is given.
        share(activity, shareInfo.getTitle(), shareInfo.getDescription(), shareInfo.getDescription(), thumb,
                shareInfo.getUrl(), null);
        return true;
    }

    /** hands the share to the platform */
    public static void share(Activity activity, SHARE_MEDIA platform, String title, String text, UMImage image,
                             String url) {
        // All settings chain on one ShareAction; ShareResultListener receives the platform's
        // result for this activity.
        ShareAction action = new ShareAction(activity).setPlatform(platform).withTitle(title).withText(text)
                .withTargetUrl(url).setCallback(new ShareResultListener(activity));
        // Media is attached only when there is an image.
        if (image != null) {
            action.withMedia(image);
        }
        action.share();
    }

    /**
     * The share menu of a link (the WeChat location share bought for a device): title, content,
     * the link and its picture; loginType, imei and the bought duration only describe the source.
     */
    public static void shareLink(Activity activity, String title, CharSequence content, Bitmap bitmap, String desc,
                                 String url, String picUrl, String loginType, String imei, Object duration) {
        // null content becomes an empty string; picUrl, loginType, imei and duration are not
        // passed on.
        share(activity, title, content == null ? "" : content.toString(), desc, bitmap, url, null);
    }

    /** the link to share for a name: the url with the name added as a parameter */
    public static String getShareUrl(Activity activity, String name, String title, String url) {
        // Without a url there is nothing to share, and null is returned.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (TextUtils.isEmpty(name)) {
            return url;
        }
        try {
            // The name is URL-encoded as UTF-8 and joined with "&" when the url already has a
            // query, else with "?"; a url ending in "?id=1" with name "a b" gives
            // "?id=1&name=a+b".
            return url + (url.contains("?") ? "&" : "?") + "name=" + java.net.URLEncoder.encode(name, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            // UTF-8 support is required of every Java platform, so this fallback to the plain url
            // is not expected to run.
            return url;
        }
    }
}
