/*
 * Immutable result of a user switch: a success flag plus the code and message to show. All fields
 * are public and final.
 */
package com.quavivio.app.newbusiness.model.event;

/**
 * Description：切换用户结果事件 (DeviceService.requestSwitchUser)
 */
public class SwitchUserEvent {
    public final boolean success;
    public final int code;
    public final String message;

    public SwitchUserEvent(boolean success, int code, String message) {
        this.success = success;
        this.code = code;
        this.message = message;
    }
}
