/*
 * Plain holder for notification settings in public fields: app name, icon id, defaults and two
 * message texts. The Context is stored only by the one-argument constructor.
 */
package com.quavivio.app.car.bean;

import android.content.Context;

public class BasicGPNSNotificationBuilder {
    private Context mct;

    public BasicGPNSNotificationBuilder() {
    }

    public BasicGPNSNotificationBuilder(Context context) {
        this.mct = context;
    }

    public String appName;
    /**
     * 通知的图标
     */
    public int iconId;
    public int notificationDefaults;
    /**
     * 通知栏信息内容
     */
    public String pushMsgInfo;
    public String pushMsgInfoToMax;

}
