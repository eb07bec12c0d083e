// Stands in for com.umeng.socialize.bean.SHARE_MEDIA (Umeng share, not served): the share targets.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, SINA, WEIXIN, WEIXIN_CIRCLE
}
