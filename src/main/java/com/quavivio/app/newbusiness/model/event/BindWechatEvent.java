/*
 * Wraps a WeChat SDK SendAuth.Resp so it can be passed on as one object; the response can be
 * replaced through its setter.
 */
package com.quavivio.app.newbusiness.model.event;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * Description：绑定微信返回事件
 */
public class BindWechatEvent {
    public static final String BIND_WEICHAT_EVENT_STATE = "BIND_WEICHAT_EVENT_STATE";

    public BindWechatEvent(SendAuth.Resp response) {
        this.response = response;
    }

    SendAuth.Resp response;

    /**
     * Starts at 1 for every new event.
     */
    public int actionCode = 1;

    public SendAuth.Resp getResponse() {
        return response;
    }

    public void setResponse(SendAuth.Resp response) {
        this.response = response;
    }
}
