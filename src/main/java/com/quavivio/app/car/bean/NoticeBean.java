/*
 * Holds one app notice, read through getters only.
 */
package com.quavivio.app.car.bean;

/**
 * One app notice: its title and text for the OK dialog, the list title, and what a tap opens (a
 * web page or an app function).
 */
public class NoticeBean implements java.io.Serializable {
    private String OKTitle;
    private String OKContent;
    private String noticeTitle;
    /**
     * webUrl and function are two separate targets for a tap; either may be null when the notice
     * has no such target.
     */
    private String webUrl;
    private String function;

    public String getOKTitle() {
        return OKTitle;
    }

    public String getOKContent() {
        return OKContent;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getFunction() {
        return function;
    }
}
