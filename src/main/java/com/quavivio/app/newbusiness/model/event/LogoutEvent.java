package com.quavivio.app.newbusiness.model.event;

/**
 * Description：登出事件
 */
public class LogoutEvent {
}
