/*
 * Holds the share data for a topic or an event as four strings, built by the server answer or by
 * the constructor below.
 */
package com.quavivio.app.car.bean;

import java.io.Serializable;

/**
 * What the server gives for sharing a topic or an event: title, description, link and picture.
 */
public class CommunityShare implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private String description;
    private String url;
    private String pic;

    /**
     * Leaves all four fields null, so a share built this way has no link to share until the
     * setters run.
     */
    public CommunityShare() {
    }

    /**
     * The order is title, description, url, pic; all are Strings, so a swapped argument still
     * compiles.
     */
    public CommunityShare(String title, String description, String url, String pic) {
        this.title = title;
        this.description = description;
        this.url = url;
        this.pic = pic;
    }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getPic() { return pic; }
    public void setPic(String pic) { this.pic = pic; }
}
