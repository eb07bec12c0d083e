/*
 * Serializable advertisement record of public fields: an AdType placement, ids, city code, name,
 * two URLs and md5. Only adverJpumpUrl has a non-null default, an empty string.
 */
package com.quavivio.app.car.bean;

import java.io.Serializable;

public class Adver implements Serializable {
    private static final long serialVersionUID = 1L;

    public enum AdType {
        AdTypeLaunch, // 启动
        AdTypeHome,   // 首页
        AdTypeTransfer, // 中转
        AdTypeWindow, // 弹窗广告
    }

    public AdType adverType;
    public int adverId;
    public int type;
    public int cityCode;
    public String name;
    public String adverUrl;
    public String adverJpumpUrl = "";
    public String md5;
}
