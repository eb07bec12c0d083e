package com.quavivio.app.newbusiness.model.event;

/**
 * Description：本地账号信息读取完成事件
 */
public class AccountLoadEvent {
}
