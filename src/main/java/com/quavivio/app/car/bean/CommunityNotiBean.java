/*
 * Holds the title and text of one pushed community notice.
 */
package com.quavivio.app.car.bean;

import java.io.Serializable;

/**
 * A pushed community notice (new comment, praise): the push message's title and content.
 */
public class CommunityNotiBean implements Serializable {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
